/*
 * Clips an image to a rectangle with the same radius on every corner, for use as a Glide shape
 * transformation. transform fills a round rect the size of the source in a pooled bitmap, using a
 * shader paint over an alpha-safe copy, and ignores outWidth and outHeight. It then returns any
 * temporary copy to the pool. The radius alone decides equality, hashCode and the disk cache key.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/** 变换为圆角 */
class RoundedCornersTransformation(private val radius: Float) : ShapeTransformation(), TransformHelper {
    private val keyName = RoundedCornersTransformation::class.java.name

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        val bitmap = pool.get(width, height, getAlphaSafeConfig(toTransform))
        bitmap.setHasAlpha(true)

        val mBitmap = getAlphaSafeBitmap(pool, toTransform)
        val canvas = Canvas(bitmap)

        val paint = getShaderPaint(mBitmap)

        val frame = RectF(0f, 0f, width.toFloat(), height.toFloat())

        // The radius is used for both x and y, so the corners are circular arcs, and a radius of 0
        // gives a plain rectangle.
        canvas.drawRoundRect(frame, radius, radius, paint)

        clear(canvas)

        if (mBitmap != toTransform) {
            pool.put(mBitmap)
        }

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // A radius of 12f appends 12.0 to the class name.
        val data = (keyName + radius).toByteArray(Charsets.UTF_8)
        messageDigest.update(data)
    }

    override fun hashCode(): Int {
        return 31 * keyName.hashCode() + radius.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransformation && other.radius == radius
    }
}
