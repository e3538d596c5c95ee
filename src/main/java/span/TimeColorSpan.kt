package span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt

/**
 * Draws one group of countdown digits on a rounded box: the box is filled with the shadow colour
 * and outlined with the separator colour, the digits are drawn in the digit colour.
 */
class TimeColorSpan(
    @ColorInt private val shadowColor: Int,
    @ColorInt private val separatorColor: Int,
    @ColorInt private val digitColor: Int,
) : ReplacementSpan() {
    private val padding = 6f
    private val rect = RectF()

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (text == null) return 0
        return (paint.measureText(text, start, end) + padding * 2).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        if (text == null) return
        val color = paint.color
        val style = paint.style
        val width = paint.measureText(text, start, end) + padding * 2
        rect.set(x, top.toFloat(), x + width, bottom.toFloat())
        val radius = (bottom - top) / 4f
        paint.style = Paint.Style.FILL
        paint.color = shadowColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.style = Paint.Style.STROKE
        paint.color = separatorColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.style = Paint.Style.FILL
        paint.color = digitColor
        canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
        paint.color = color
        paint.style = style
    }
}
