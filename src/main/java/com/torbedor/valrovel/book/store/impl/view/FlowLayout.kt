/*
 * Lays out children left to right and wraps to a new row when the next one would pass the right
 * padding. onMeasure rebuilds mLines, recording each row's views and bounds, and onLayout places
 * views from those records, so layout depends on a prior measure. maxRows caps only the measured
 * height; setMaxRows can animate the height change toward the new limit.
 */
package com.torbedor.valrovel.book.store.impl.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import app.channel.bookstore.ChildViewsHolder
import kotlin.math.max

/**
 * 多行流式布局
 * */
class FlowLayout @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    private var horizontalSpacing = 0
    private var verticalSpacing = 0
    var maxRows = 0
        private set

    /**
     * 最大行数为1且该行标签数为偶数时, 不显示该行最后一个标签
     */
    var oddLineNumber = false

    /**
     * Rows from the last measure; each rect spans its row's views, and its right edge carries a
     * trailing spacing while the row is being filled.
     */
    internal val mLines = ArrayList<ChildViewsHolder>()

    private fun createLine(left: Int, top: Int): ChildViewsHolder {
        val item = ChildViewsHolder()
        item.rect.right = left
        item.rect.left = left
        item.rect.top = top
        mLines.add(item)
        return item
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (line in mLines) {
            var left = line.rect.left
            val top = line.rect.top
            // When maxRows is 1, oddLineNumber drops the last view of any row holding an even
            // count; with four views only three are placed.
            val itemCount = if (oddLineNumber && maxRows == 1 && (line.views.size % 2 == 0)) {
                line.views.size - 1
            } else {
                line.views.size
            }
            for (index in 0 until (itemCount)) {
                val view = line.views[index] as View
                view.layout(
                    left,
                    top,
                    left + view.measuredWidth,
                    top + view.measuredHeight
                )
                left += view.measuredWidth + horizontalSpacing
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)

        // 清理存储的信息
        mLines.clear()
        var line = createLine(paddingLeft, paddingTop)

        var maxLineWidth = 0

        for (i in 0 until childCount) {
            val child = getChildAt(i)

            if (child.visibility != View.GONE) {
                //测量子布局
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                val width = child.measuredWidth
                val height = child.measuredHeight

                // Worked example with no padding, width 300, spacing 10 and three 100-wide
                // children: right goes 0, 110, 220; the third needs 320, so the row trims to 210
                // and a new row starts below.
                if (line.rect.right + width > widthSize - paddingRight) {
                    line.rect.right -= horizontalSpacing

                    maxLineWidth = max(line.rect.width(), maxLineWidth)

                    line = createLine(paddingLeft, line.rect.bottom + verticalSpacing)
                }

                line.views.add(child)

                line.rect.right += width + horizontalSpacing
                // Row height is the tallest child so far.
                line.rect.bottom = line.rect.top + max(line.rect.height(), height)
            }
        }

        // Trims the trailing spacing of the final row too.
        line.rect.right -= horizontalSpacing

        maxLineWidth = max(line.rect.width(), maxLineWidth)

        // 最大行数限制
        if (maxRows > 0 && mLines.size > maxRows) {
            line = mLines[maxRows - 1]
        }

        // EXACTLY modes keep the given size; other modes use the widest row or the chosen row's
        // bottom plus padding, with no clamping to an AT_MOST size.
        setMeasuredDimension(
                if (widthMode == MeasureSpec.EXACTLY) widthSize else paddingLeft + paddingRight + maxLineWidth,
                if (heightMode == MeasureSpec.EXACTLY) heightSize else paddingBottom + line.rect.bottom
        )
    }

    /**
     * The new spacing takes effect on the next measure, which requestLayout triggers.
     */
    fun setSpacing(horizontalSpacing: Int, verticalSpacing: Int) {
        this.horizontalSpacing = horizontalSpacing
        this.verticalSpacing = verticalSpacing
        requestLayout()
    }

    fun setMaxRows(maxRows: Int, animation: Boolean = true) {
        // Animates only when the current rows exceed the new limit; a limit of 0 means no cap, so
        // the height animates to the last row's bottom.
        if (this.maxRows != maxRows) {

            if (animation && mLines.size > maxRows) {
                val result = (if (maxRows == 0) mLines.size else maxRows) - 1
                val line = mLines[result]
                // Animates layoutParams.height, and gives it back to wrap_content when the animation
                // ends, so later limits and lines set the height again.
                ValueAnimator.ofInt(
                        measuredHeight,
                        paddingBottom + line.rect.bottom
                ).apply {
                    addUpdateListener {
                        updateHeight(this@FlowLayout, it)
                    }
                    doOnEnd { layoutParams = layoutParams.apply { height = LayoutParams.WRAP_CONTENT } }
                    start()
                }
            }

            this.maxRows = maxRows
            requestLayout()
        }
    }

    private fun updateHeight(layout: FlowLayout, animation: ValueAnimator) {
        layout.layoutParams = layout.layoutParams.apply {
            height = animation.animatedValue as Int
        }
    }
}
