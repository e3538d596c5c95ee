/*
 * Masks an image with a drawable by Porter-Duff compositing. transform draws the drawable across
 * the full source size into a pooled bitmap. It then draws an alpha-safe copy of the image over
 * that with the configured mode, so the drawable is the destination and the image is the source.
 * Any temporary copy goes back to the pool. Mode and drawable together decide equality, hashCode
 * and the disk cache key.
 */
package app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.lang.ref.SoftReference
import java.security.MessageDigest

/** 通过颜色渲染变换 */
class DrawableXfermodeTransformation(
    private val drawable: Drawable?,
    private val mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
) : BitmapTransformation(), TransformHelper {

    private val drawableRef = SoftReference(drawable)
    private val keyName = DrawableXfermodeTransformation::class.java.name

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val bitmap = pool.get(width, height, getAlphaSafeConfig(toTransform))
        bitmap.setHasAlpha(true)

        val safeBitmap = getAlphaSafeBitmap(pool, toTransform)
        val canvas = Canvas(bitmap)

        //渲染颜色
        drawableRef.get()?.setBounds(0, 0, width, height)
        drawableRef.get()?.draw(canvas)

        //使用drawable的模式 渲染图片
        val matrix = getMatrix(width, height, safeBitmap.width, safeBitmap.height)
        val paint = getDefaultPaint()
        // With the default SRC_IN, image pixels remain only where the drawable has coverage,
        // scaled by its alpha. Where the drawable is fully transparent, the output is transparent.
        paint.xfermode = PorterDuffXfermode(mode)
        canvas.drawBitmap(safeBitmap, matrix, paint)

        clear(canvas)

        if (safeBitmap != toTransform) {
            pool.put(safeBitmap)
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // A null drawable adds the text null here but 0 in hashCode, and a non-null one is keyed
        // by its hashCode rather than its pixels.
        val data = "$keyName;${mode.name};${drawable?.hashCode()}".toByteArray(Charsets.UTF_8)
        messageDigest.update(data)
    }

    override fun hashCode(): Int {
        return (keyName.hashCode() * 31 + mode.hashCode()) * 31 + (drawable?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        return other is DrawableXfermodeTransformation && other.mode == mode && other.drawable == drawable
    }
}
