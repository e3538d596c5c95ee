/*
 * Covers a Glide-loaded image with a solid color and keeps the source's size, ignoring outWidth
 * and outHeight. transform copies an alpha-safe version of the source into a pooled bitmap through
 * a shader paint and paints the color over it. It then puts any temporary copy back into the pool.
 * Only the color sets equals, hashCode and the disk cache key, which Glide compares when it reuses
 * results.
 */
package app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class ColorOverlayTransformation(
    @ColorInt private val color: Int //覆盖色
) : BitmapTransformation(), TransformHelper {
    private val keyName = ColorOverlayTransformation::class.java.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, getAlphaSafeConfig(toTransform))
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)

        val mBitmap = getAlphaSafeBitmap(pool, toTransform)
        val paint = getShaderPaint(mBitmap)
        canvas.drawRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
        // drawColor blends over the whole bitmap, transparent areas included, so an opaque color
        // hides the image entirely.
        canvas.drawColor(color)

        clear(canvas)

        if (mBitmap != toTransform) {
            pool.put(mBitmap)
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The color is appended in decimal, so opaque black 0xFF000000 becomes -16777216.
        val data = (keyName + color).toByteArray(Charsets.UTF_8)
        messageDigest.update(data)
    }

    override fun hashCode(): Int {
        return keyName.hashCode() * 31 + color
    }

    override fun equals(other: Any?): Boolean {
        return other is ColorOverlayTransformation && other.color == color
    }
}
