/*
 * Blurs a bitmap in three steps. It copies the bitmap into a pooled ARGB_8888 bitmap of the same
 * size, runs three rounds of a horizontal then vertical box blur over its pixel array, and writes
 * the result back. boxBlur keeps running channel sums over a sliding window. The rounded, clamped
 * radius is the only setting, and it alone drives the cache key, hash and equality.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest
import kotlin.math.roundToInt

/** 高斯模糊近似：三次盒式模糊，半径限制在 1..25 像素 */
class BlurTransformation(context: Context, radius: Float) : ShapeTransformation(), TransformHelper {
    private val keyName = BlurTransformation::class.java.name
    /**
     * The radius is rounded before clamping, so 0.4 becomes 1 and 30.6 becomes 25.
     */
    private val radius = radius.roundToInt().coerceIn(1, 25)

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        clear(canvas)

        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val buffer = IntArray(pixels.size)
        // Three box passes in each direction come close to a gaussian of the same radius.
        repeat(3) {
            // Horizontal passes read pixels into buffer, and vertical passes read buffer back into
            // pixels, so each round ends in pixels, the array written out below.
            boxBlur(pixels, buffer, width, height, true)
            boxBlur(buffer, pixels, width, height, false)
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /** Averages each pixel with the radius pixels on either side, along rows or along columns. */
    private fun boxBlur(src: IntArray, dst: IntArray, width: Int, height: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val window = radius * 2 + 1
        for (line in 0 until lines) {
            var a = 0; var r = 0; var g = 0; var b = 0
            fun index(i: Int): Int {
                // Positions outside the line clamp to its ends, so edge pixels repeat: with radius
                // 2, i = -2 reads pixel 0.
                val p = i.coerceIn(0, length - 1)
                return if (horizontal) line * width + p else p * width + line
            }
            for (i in -radius..radius) {
                val c = src[index(i)]
                a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
            }
            for (i in 0 until length) {
                // Integer division truncates each channel. After writing, the pixel leaving at i -
                // radius is subtracted and the one entering at i + radius + 1 is added, so the
                // sums then cover the window centred on i + 1.
                dst[index(i)] = ((a / window) shl 24) or ((r / window) shl 16) or ((g / window) shl 8) or (b / window)
                val out = src[index(i - radius)]
                val inc = src[index(i + radius + 1)]
                a += (inc ushr 24) - (out ushr 24)
                r += ((inc shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                g += ((inc shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                b += (inc and 0xFF) - (out and 0xFF)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$keyName$radius".toByteArray(Charsets.UTF_8))
    }

    override fun hashCode(): Int {
        return keyName.hashCode() + radius * 31
    }

    override fun equals(other: Any?): Boolean {
        return other is BlurTransformation && other.radius == radius
    }
}
