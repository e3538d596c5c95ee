/*
 * Draws the image through a zero-saturation colour matrix onto a pooled bitmap of the same size,
 * giving a grey copy. It has no settings, so all instances share one cache key and are equal.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/** 变换为灰度图 */
class GrayScaleTransformation : ShapeTransformation(), TransformHelper {
    private val keyName = GrayScaleTransformation::class.java.name

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The requested output size is not used; the copy has the source's width and height.
        val bitmap = pool.get(width, height, getAlphaSafeConfig(toTransform))
        // The copy keeps the source's alpha flag, so an opaque image stays marked opaque.
        bitmap.setHasAlpha(toTransform.hasAlpha())

        val canvas = Canvas(bitmap)
        val paint = getDefaultPaint()
        // Saturation 0 keeps only the luminance of each pixel.
        paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        clear(canvas)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(keyName.toByteArray(Charsets.UTF_8))
    }

    override fun hashCode(): Int {
        return keyName.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is GrayScaleTransformation
    }
}
