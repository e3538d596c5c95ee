/*
 * Draws a circular outline, sized to the shorter side, over a same-size copy of the image through
 * drawBorder. Border width and colour are the settings behind the cache key, hash and equality.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/** 圆形描边：在圆形图片的边缘画一圈边框 */
class BorderTransformation(
    private val borderWidth: Float,
    @ColorInt private val borderColor: Int
) : ShapeTransformation(), TransformHelper {
    private val keyName = BorderTransformation::class.java.name

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        drawBorder(pool, toTransform, borderWidth, borderColor) { canvas, paint ->
            val width = toTransform.width
            val height = toTransform.height
            // The stroke is centred on its path, so the circle is pulled in by half the width to keep
            // the whole border inside the image.
            val radius = minOf(width, height) / 2f - borderWidth / 2f
            // Example: a 100 x 80 image with border 4 gives radius 38, so the stroke covers 36 to
            // 40 from the centre and touches the short sides.
            canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$keyName$borderWidth$borderColor".toByteArray(Charsets.UTF_8))
    }

    override fun hashCode(): Int {
        return keyName.hashCode() + borderWidth.hashCode() * 31 + borderColor
    }

    override fun equals(other: Any?): Boolean {
        return other is BorderTransformation && other.borderWidth == borderWidth && other.borderColor == borderColor
    }
}
