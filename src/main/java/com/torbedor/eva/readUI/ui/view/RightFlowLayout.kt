/*
 * Lays children out in one row packed against the right edge, dropping those that do not fit.
 * onMeasure fills a shared FlowLine with the children that fit and with their bounds, and onLayout
 * positions only those children, so layout depends on the measure pass before it.
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.dimen.dpToPx
import java.util.ArrayList
import kotlin.math.max

/**
 * 水平方向从右向左排列的单行Flow布局，放不下的子View不参与布局
 */
class RightFlowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyle, defStyleRes) {

    private var spacing = 4.dpToPx().toInt()

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The width may change with the new configuration, so measure again to work out which
        // children fit.
        requestLayout()
    }

    private val line: FlowLine = FlowLine()

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = (r - l) - paddingRight
        var top = line.rect.top
        // Walks the line backwards from the right edge, so the last accepted child sits rightmost
        // and the first sits leftmost.
        line.views.indices.reversed().forEach { i ->
            val it = line.views[i]
            it.layout(left - it.measuredWidth, top, left, top + it.measuredHeight)
            left -= it.measuredWidth + spacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        startLine(widthSize - paddingRight, paddingTop)
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // The rect width already includes a trailing spacing. With an inner width of 100 and a
            // spacing of 4, children of 40 and 40 fit (width 88), then a child of 20 gives 108 and
            // ends the loop, so no later child is kept.
            if (line.rect.width() + child.measuredWidth > widthSize - paddingLeft - paddingRight) {
                break
            }
            line.views.add(child)
            line.rect.left -= (child.measuredWidth + spacing)
            line.rect.bottom = line.rect.top + max(line.rect.height(), child.measuredHeight)
        }
        // Removes the spacing added after the last child.
        line.rect.left += spacing

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val width = if (widthMode == MeasureSpec.EXACTLY)
            widthSize else (line.rect.width() + paddingLeft + paddingRight)
        val height = if (heightMode == MeasureSpec.EXACTLY)
            heightSize else (line.rect.bottom + paddingBottom)
        setMeasuredDimension(width, height)
    }

    private fun startLine(right: Int, top: Int) {
        line.views.clear()
        line.rect.right = right
        line.rect.left = right
        line.rect.top = top
        line.rect.bottom = top
    }

    private class FlowLine {
        val views: MutableList<View> = ArrayList()
        val rect: Rect = Rect()
    }

}
