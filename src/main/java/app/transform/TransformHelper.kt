package app.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

/**
 * Drawing helpers the image transformations share: a bitmap config and copy that can hold alpha, a
 * paint that fills with the image, a center-crop matrix, and releasing a canvas's bitmap.
 */
interface TransformHelper {

    /** RGBA_F16 stays as it is; every other config becomes ARGB_8888 so transparent areas can be drawn. */
    fun getAlphaSafeConfig(inBitmap: Bitmap): Bitmap.Config =
        if (inBitmap.config == Bitmap.Config.RGBA_F16) Bitmap.Config.RGBA_F16 else Bitmap.Config.ARGB_8888

    /** The bitmap itself when its config holds alpha, else a copy from the pool in an alpha-safe config. */
    fun getAlphaSafeBitmap(pool: BitmapPool, maybeAlphaSafe: Bitmap): Bitmap {
        val safeConfig = getAlphaSafeConfig(maybeAlphaSafe)
        if (safeConfig == maybeAlphaSafe.config) {
            return maybeAlphaSafe
        }
        val argbBitmap = pool.get(maybeAlphaSafe.width, maybeAlphaSafe.height, safeConfig)
        Canvas(argbBitmap).drawBitmap(maybeAlphaSafe, 0f, 0f, null)
        return argbBitmap
    }

    /** A paint whose shader fills shapes with the bitmap, placed at the origin. */
    fun getShaderPaint(bitmap: Bitmap): Paint = getDefaultPaint().apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }

    fun getDefaultPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    /** Scales a bitmapWidth x bitmapHeight image to cover width x height, centred (center crop). */
    fun getMatrix(width: Int, height: Int, bitmapWidth: Int, bitmapHeight: Int): Matrix {
        val matrix = Matrix()
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return matrix
        }
        val scale = maxOf(width.toFloat() / bitmapWidth, height.toFloat() / bitmapHeight)
        matrix.setScale(scale, scale)
        matrix.postTranslate((width - bitmapWidth * scale) / 2f, (height - bitmapHeight * scale) / 2f)
        return matrix
    }

    /** A copy of the bitmap with a border on top: [outline] draws it with a stroke of the given width and colour. */
    fun drawBorder(pool: BitmapPool, toTransform: Bitmap, borderWidth: Float, borderColor: Int, outline: (Canvas, Paint) -> Unit): Bitmap {
        val bitmap = pool.get(toTransform.width, toTransform.height, getAlphaSafeConfig(toTransform))
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)
        canvas.drawBitmap(toTransform, 0f, 0f, getDefaultPaint())
        val paint = getDefaultPaint().apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        }
        outline(canvas, paint)
        clear(canvas)
        return bitmap
    }

    /** Lets go of the canvas's bitmap, so the bitmap can be handed on or recycled. */
    fun clear(canvas: Canvas) {
        canvas.setBitmap(null)
    }
}
