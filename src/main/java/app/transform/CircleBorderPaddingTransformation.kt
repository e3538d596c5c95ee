/*
 * Crops an image to a circle and frames it with a padding ring and an outer border, on a square
 * pooled bitmap whose side is the image's shorter side. The padding colour fills the whole disc,
 * the image is drawn into the inner circle through a center-crop shader, and the border is stroked
 * last along the outer edge. All four widths and colours feed the cache key, hash and equality.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/** 圆形裁剪，外圈描边，描边与图片之间留一圈内边距（填充色） */
class CircleBorderPaddingTransformation(
    private val borderWidth: Int,
    @ColorInt private val borderColor: Int,
    private val paddingWidth: Int,
    @ColorInt private val paddingColor: Int
) : ShapeTransformation(), TransformHelper {
    private val keyName = CircleBorderPaddingTransformation::class.java.name

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = minOf(toTransform.width, toTransform.height)
        val bitmap = pool.get(size, size, getAlphaSafeConfig(toTransform))
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)
        val center = size / 2f
        // The padding ring is the whole circle filled first; the image circle and the border go on top of it.
        canvas.drawCircle(center, center, center, getDefaultPaint().apply { color = paddingColor })
        // Example: size 100, border 4 and padding 6 give center 50 and imageRadius 40. The border
        // stroke covers 46 to 50, leaving the padding colour from 40 to 46.
        val imageRadius = center - borderWidth - paddingWidth
        // When border and padding reach the centre, no image is drawn and only the padding disc
        // and the border remain.
        if (imageRadius > 0) {
            val mBitmap = getAlphaSafeBitmap(pool, toTransform)
            val paint = getShaderPaint(mBitmap)
            // The image is cropped to the inner circle's square, centred.
            val inner = (imageRadius * 2).toInt().coerceAtLeast(1)
            paint.shader.setLocalMatrix(getMatrix(inner, inner, mBitmap.width, mBitmap.height).apply {
                // The matrix fits the image into an inner-by-inner square at the origin, and the
                // shift moves that square onto the inner circle, 10 pixels in for the example
                // above.
                postTranslate(center - imageRadius, center - imageRadius)
            })
            canvas.drawCircle(center, center, imageRadius, paint)
            if (mBitmap != toTransform) {
                pool.put(mBitmap)
            }
        }
        val borderPaint = getDefaultPaint().apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = borderColor
        }
        // The stroke is centred on its path, so the circle is pulled in by half the width.
        canvas.drawCircle(center, center, center - borderWidth / 2f, borderPaint)
        clear(canvas)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$keyName$borderWidth$borderColor$paddingWidth$paddingColor".toByteArray(Charsets.UTF_8))
    }

    override fun hashCode(): Int {
        return keyName.hashCode() + borderWidth * 31 + borderColor * 17 + paddingWidth * 13 + paddingColor
    }

    override fun equals(other: Any?): Boolean {
        return other is CircleBorderPaddingTransformation && other.borderWidth == borderWidth &&
            other.borderColor == borderColor && other.paddingWidth == paddingWidth && other.paddingColor == paddingColor
    }
}
