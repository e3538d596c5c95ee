/*
 * Draws a rounded-rectangle outline over a same-size copy of the image through drawBorder. Corner
 * radius, border width and colour are the settings behind the cache key, hash and equality.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/** 圆角描边：沿图片边缘画一圈给定圆角的边框 */
class RoundedBorderTransformation(
    private val radius: Float,
    private val borderWidth: Float,
    @ColorInt private val borderColor: Int
) : ShapeTransformation(), TransformHelper {
    private val keyName = RoundedBorderTransformation::class.java.name

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        drawBorder(pool, toTransform, borderWidth, borderColor) { canvas, paint ->
            // Inset by half the stroke so the border is drawn entirely inside the image.
            val half = borderWidth / 2f
            // Example: a 200 x 100 image with border 4 gives the rect 2, 2, 198, 98, so the stroke
            // covers the outer 4 pixels on every side.
            canvas.drawRoundRect(RectF(half, half, toTransform.width - half, toTransform.height - half), radius, radius, paint)
        }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$keyName$radius$borderWidth$borderColor".toByteArray(Charsets.UTF_8))
    }

    override fun hashCode(): Int {
        return keyName.hashCode() + radius.hashCode() * 31 + borderWidth.hashCode() * 17 + borderColor
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedBorderTransformation && other.radius == radius &&
            other.borderWidth == borderWidth && other.borderColor == borderColor
    }
}
