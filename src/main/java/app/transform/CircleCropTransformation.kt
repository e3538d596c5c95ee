/*
 * Crops an image to a centred circle on a square pooled bitmap whose side is the image's shorter
 * side, filling the circle through a center-crop bitmap shader. It has no settings, so every
 * instance shares one cache key and equals every other.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/** 居中裁剪为圆形，直径取宽高中较小的一边 */
class CircleCropTransformation : ShapeTransformation(), TransformHelper {
    private val keyName = CircleCropTransformation::class.java.name

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = minOf(toTransform.width, toTransform.height)
        val bitmap = pool.get(size, size, getAlphaSafeConfig(toTransform))
        // The bitmap is marked as having alpha so the corners outside the circle can stay
        // transparent.
        bitmap.setHasAlpha(true)

        val mBitmap = getAlphaSafeBitmap(pool, toTransform)
        val canvas = Canvas(bitmap)
        val paint = getShaderPaint(mBitmap)
        // The shader is moved so the middle of the image falls inside the circle.
        paint.shader.setLocalMatrix(getMatrix(size, size, mBitmap.width, mBitmap.height))
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, paint)
        clear(canvas)

        // Only a copy made by getAlphaSafeBitmap goes back to the pool; the caller's bitmap is not
        // pooled here.
        if (mBitmap != toTransform) {
            pool.put(mBitmap)
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(keyName.toByteArray(Charsets.UTF_8))
    }

    override fun hashCode(): Int {
        return keyName.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is CircleCropTransformation
    }
}
