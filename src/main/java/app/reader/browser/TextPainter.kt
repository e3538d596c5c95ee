/*
 * Draws one line of text inside a box of height h, placing it vertically by a Paint.Align value
 * and cutting it with "..." when its bounds are wider than maxW; a null string draws nothing.
 */
package app.reader.browser

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

class TextPainter {
    private val mTextBounds = Rect()

    fun drawInfo(
        canvas: Canvas, paint: Paint, x: Int, maxW: Int, h: Int, str: String?,
        align_h: Paint.Align?, align_v: Paint.Align
    ) {
        if (null == str) return

        val left = x.toFloat()

        paint.textAlign = align_h
        paint.getTextBounds(str, 0, str.length, mTextBounds)
        val fm = paint.fontMetricsInt
        val textBottomDiff = fm.bottom.toFloat()
        val textHeight = fm.bottom - fm.top.toFloat()
        val top = when (align_v) {
            Paint.Align.LEFT -> 0f
            Paint.Align.CENTER -> (h - textHeight) / 2
            Paint.Align.RIGHT -> h - textHeight
        }
        // Equals top - fm.top, the baseline: with fm.top = -30, fm.bottom = 8 and h = 50, CENTER
        // gives top 6 and baseline 36.
        val fixTop = top + textHeight - textBottomDiff

        var shownText = str
        if (mTextBounds.width() > maxW) {
            val len = str.length
            val widths = FloatArray(len)
            paint.getTextWidths(str, widths)
            var j = 0
            var mTextWidth = 0
            // Widths are summed as truncated ints: with 10 px characters and maxW 25 the loop
            // breaks at j = 2, so end is 1 and one character plus "..." is drawn.
            while (j < len) {
                mTextWidth += widths[j].toInt()
                if (mTextWidth >= maxW) break
                j++
            }
            // cut before the overflowing character and append an ellipsis
            val end = j - 1
            shownText = if (end >= 0) str.substring(0, end) + "..." else "..."
        }

        canvas.drawText(shownText, left, fixTop, paint)
    }
}
