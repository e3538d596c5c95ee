/*
 * Draws a rounded outline in strokeColor around the bounds, plus a gradient-filled circle at the
 * right end. onBoundsChange builds a horizontal LinearGradient for the new bounds, and draw uses
 * it only for the circle because the stroke pass clears the shader. The stroke width from
 * setStrokeWidth both insets the outline and shrinks the circle.
 */
package app.ui.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import kotlin.ranges.coerceAtMost

class GradientRingDrawable(
    private val startColor: Int,
    private val endColor: Int,
    private val strokeColor: Int,
    private val offset: Int = 0
) : ColorDrawable(Color.TRANSPARENT) {

    /**
     * Null until the first bounds change, in which case the circle is filled with plain black.
     */
    private var shader: Shader? = null

    private val paint = Paint()

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Corner radius is half the shorter side; for example, 200x60 bounds give 30, which makes
        // the outline a pill.
        val radius = bounds.height().coerceAtMost(bounds.width()) / 2f
        paint.shader = null
        paint.color = strokeColor
        paint.style = Paint.Style.STROKE
        // Half the stroke width keeps the stroke inside the bounds; this local shadows the
        // constructor offset, which is reached as this.offset.
        val offset = paint.strokeWidth / 2
        canvas.drawRoundRect(
            bounds.left + offset,
            bounds.top + offset,
            bounds.right - offset,
            bounds.bottom - offset,
            radius,
            radius,
            paint
        )
        paint.color = Color.BLACK
        paint.shader = shader
        paint.style = Paint.Style.FILL
        // The circle is centred one radius in from the right edge and shrinks by the full stroke
        // width plus the constructor offset; for example, radius 30, stroke 4 and offset 2 give
        // 24.
        canvas.drawCircle(
            bounds.right - radius,
            bounds.centerY().toFloat(),
            (radius - offset * 2) - this.offset,
            paint
        )
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Here radius is the whole shorter side, so the gradient runs from one side-length left of
        // the right edge to the right edge, both ends shifted left by offset.
        val radius = bounds.height().coerceAtMost(bounds.width()).toFloat()
        shader = LinearGradient(
            bounds.right - radius - offset, bounds.centerY().toFloat(),
            bounds.right.toFloat() - offset, bounds.centerY().toFloat(),
            startColor, endColor,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Takes effect on the next draw, because no invalidate is called.
     */
    fun setStrokeWidth(width: Float) {
        paint.strokeWidth = width
    }
}
