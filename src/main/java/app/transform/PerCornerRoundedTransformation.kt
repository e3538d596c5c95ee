/*
 * Clips an image to a rectangle whose four corners each have their own radius. The constructor
 * reorders the radii into the x/y pairs that Path.addRoundRect expects, in the order top-left,
 * top-right, bottom-right, bottom-left. transform fills that path in a pooled bitmap of the source
 * size, using a shader paint over an alpha-safe copy, and returns any temporary copy to the pool.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

class PerCornerRoundedTransformation(
    leftTop: Float,
    rightTop: Float,
    leftBottom: Float,
    rightBottom: Float
) : ShapeTransformation(), TransformHelper {

    private val keyName = PerCornerRoundedTransformation::class.java.name
    // Path radii order: top-left, top-right, bottom-right, bottom-left
    private val cornerRadii: FloatArray = floatArrayOf(
        leftTop, leftTop,
        rightTop, rightTop,
        rightBottom, rightBottom,
        leftBottom, leftBottom
    )

    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, getAlphaSafeConfig(toTransform))
        bitmap.setHasAlpha(true)

        val mBitmap = getAlphaSafeBitmap(pool, toTransform)
        val canvas = Canvas(bitmap)

        val paint = getShaderPaint(mBitmap)

        val frame = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())

        val path = Path()
        // Arguments (8f, 8f, 0f, 0f) give radii [8,8,8,8,0,0,0,0], so only the top corners round,
        // and pixels outside the path are left unpainted.
        path.addRoundRect(frame, cornerRadii, Path.Direction.CW)
        canvas.drawPath(path, paint)

        if (mBitmap != toTransform) {
            pool.put(mBitmap)
        }

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // contentToString gives text like [8.0, 8.0, ...], so instances with equal radii share one
        // key.
        val data = (keyName + cornerRadii.contentToString()).toByteArray(Charsets.UTF_8)
        messageDigest.update(data)
    }

    override fun hashCode(): Int {
        return 31 * keyName.hashCode() + cornerRadii.contentHashCode()
    }

    override fun equals(other: Any?): Boolean {
        // contentEquals is needed here because FloatArray equality compares identity rather than
        // values.
        return other is PerCornerRoundedTransformation && cornerRadii.contentEquals(other.cornerRadii)
    }
}
