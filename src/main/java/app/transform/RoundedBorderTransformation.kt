package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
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

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, getAlphaSafeConfig(toTransform))
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)
        canvas.drawBitmap(toTransform, 0f, 0f, getDefaultPaint())
        val paint = getDefaultPaint().apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        }
        // Inset by half the stroke so the border is drawn entirely inside the image.
        val half = borderWidth / 2f
        canvas.drawRoundRect(RectF(half, half, width - half, height - half), radius, radius, paint)
        clear(canvas)
        return bitmap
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
