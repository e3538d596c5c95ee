/*
 * Paints a solid colour and, on top of it, a bitmap scaled to the drawable's width and to a cover
 * height that subclasses can override. The bitmap is decoded from bgResId() unless a subclass
 * overrides getBitmap(), and the scale matrix is rebuilt on every bounds change.
 */
package app.cover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import app.device.AppContext
import app.util.ViewUtils
import res.CoverRes

abstract class BaseCoverDrawable(context: Context?, colorId: Int = CoverRes.coverBg) : ColorDrawable() {
    private val bitmap: Bitmap?
    private val matrix: Matrix

    init {
        // bgResId() runs in the base constructor, before subclass properties are set. With a null
        // context, no bitmap is decoded.
        bitmap = context?.resources?.let { BitmapFactory.decodeResource(it, bgResId()) }
        matrix = Matrix()
        setColor(AppContext.context.getColor(colorId))
    }


    abstract fun bgResId(): Int


    private fun updateMatrix() {
        val b = getBitmap()
        if (b != null) {
            matrix.reset()
            // With bounds 1080 wide, a 540x320 bitmap and a cover height of 480, the scale is 2.0
            // by 1.5.
            matrix.setScale(bounds.width().toFloat() / b.width, getCoverHeight() / b.height)
        }
    }

    protected open fun getCoverHeight(): Float {
        return ViewUtils.dpToPx(160).toFloat()
    }

    protected open fun getBitmap(): Bitmap? {
        return bitmap
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        getBitmap()?.takeIf { !it.isRecycled }?.also {
            canvas.drawBitmap(it, matrix, null)
        }
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        updateMatrix()
    }
}
