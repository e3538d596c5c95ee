/*
 * Draws a row of banner page dots. setTotalCount sets how many dots there are and triggers a new
 * layout. setCurIndex picks the dot drawn fully white. onMeasure sizes the view from the count and
 * the dimensions, and onDraw paints the dots left to right from the padding.
 */
package com.torbedor.base.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Banner 指示器：一排圆点，当前页为白色，其余半透明。
 */
class BannerIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 3dp and 6dp in pixels: at density 2 the radius is 6px and the gap is 12px.
     */
    private val radius = 3 * resources.displayMetrics.density
    private val gap = 6 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var totalCount = 0
    private var curIndex = 0

    fun setTotalCount(count: Int) {
        // Negative counts become 0. requestLayout is needed because the measured width depends on
        // the count.
        totalCount = if (count < 0) 0 else count
        requestLayout()
        invalidate()
    }

    /**
     * The index is not clamped. The size does not change, so this only redraws; an index outside 0
     * until totalCount leaves every dot dimmed.
     */
    fun setCurIndex(index: Int) {
        curIndex = index
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is the dot diameters plus one gap fewer than the dots. At density 2, three
        // dots give 3*12 + 2*12 = 60px before padding.
        val dots = if (totalCount > 0) totalCount * 2 * radius + (totalCount - 1) * gap else 0f
        val width = dots.toInt() + paddingLeft + paddingRight
        val height = (2 * radius).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = paddingTop + radius
        for (i in 0 until totalCount) {
            paint.color = if (i == curIndex) Color.WHITE else 0x80FFFFFF.toInt()
            // Each step moves by one diameter plus one gap. At density 2, dot 2 is centred at
            // paddingLeft + 6 + 2*24, which is paddingLeft + 54.
            val cx = paddingLeft + radius + i * (2 * radius + gap)
            canvas.drawCircle(cx, cy, radius, paint)
        }
    }
}
