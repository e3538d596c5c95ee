/*
 * Arranges search keyword labels left to right in rows, wrapping when a row is full, with one
 * button that expands or collapses how many rows are shown. setItems turns the strings into label
 * children and appends that button. onMeasure then splits the visible children into rows, stored
 * in allViews with their heights in lineHeights, and onLayout places exactly those rows. Children
 * cut off by the row limit are left out of allViews, so they are never laid out. Tapping the
 * button flips isExpend and rebuilds the children, which switches the limit between maxLines and
 * maxExpandLines.
 */
package com.torbedor.valrovel.search.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import baseres.DimenRes
import app.search.view.SearchFrameTextBinding
import app.dialog.ids.DialogStyleIds
import app.dialog.ids.DialogViewIds
import uires.DrawableRes2
import app.common.view.withDebounceClick

//搜索条目流式布局
class CustomFlowLayout : ViewGroup {

    constructor(context: Context) : this(context, null) {
        initExpendView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initExpendView(context)
    }

    /**
     * Reads the row limits and expand flags from XML; both limits default to unlimited and both
     * flags to false. The shorter constructors chain here, so initExpendView always runs after
     * these values are read.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val typedArray = context.obtainStyledAttributes(attrs, DialogViewIds.customflowlayout)
        maxLines = typedArray.getInt(DialogViewIds.customflowlayoutMaxLines, Int.MAX_VALUE)
        maxExpandLines = typedArray.getInt(DialogViewIds.customflowlayoutMaxExpandLines, Int.MAX_VALUE)
        supportExpend = typedArray.getBoolean(DialogViewIds.customflowlayoutSupportExpend, false)
        isExpend = typedArray.getBoolean(DialogViewIds.customflowlayoutExpend, false)
        typedArray.recycle()
        initExpendView(context)
    }

    private lateinit var items: List<String>
    private var onLabelClickListener: OnLabelClickListener? = null
    /**
     * Rows built by the last onMeasure, each in left-to-right order; lineHeights holds the
     * matching row height at the same index.
     */
    var allViews = mutableListOf<MutableList<View>>()
    var lineHeights = mutableListOf<Int>()
    private var maxLines = Int.MAX_VALUE
    private var expendWidth = 0
    private var maxExpandLines = Int.MAX_VALUE
    private lateinit var expendView: View
    var supportExpend = false
    var isExpend = false

    fun setOnLabelClickListener(onLabelClickListener: OnLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener
    }

    fun interface OnLabelClickListener {
        fun onClick(text: String)
    }

    /**
     * A click reports the label's shown text to the listener; the tag keeps the label string.
     */
    private fun createLabelView(label: String): View {
        val binding = SearchFrameTextBinding.inflate(LayoutInflater.from(context), null, false)
        val layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = context.resources.getDimensionPixelSize(DimenRes.labelSpacing)
        layoutParams.bottomMargin = context.resources.getDimensionPixelSize(DimenRes.labelSpacing)
        binding.text.layoutParams = layoutParams
        binding.text.text = label
        binding.root.withDebounceClick {
            onLabelClickListener?.onClick(binding.text.text.toString())
        }
        binding.root.tag = label
        return binding.root
    }

    /**
     * expendWidth must be set before getExpendView runs, because it sizes the button.
     */
    private fun initExpendView(context: Context) {
        expendWidth = context.resources.getDimension(uires.DimenRes.expendWidth).toInt()
        expendView = getExpendView()
    }

    // 返回 true 表示展开按钮需单独占一行
    private fun shouldBreakLine(parentWidth: Int, lineUsedWidth: Int, childView: View): Boolean {
        // Called only when a row overflows once the row limit is reached. If the overflowing child
        // is the button while collapsed, every label fit, so false is returned and no button is
        // shown. Otherwise the button joins the last full row when at least expendWidth is left
        // and that row's last view is narrower than parentWidth - expendWidth. If not, true tells
        // onMeasure to give the button a row of its own. Example: parentWidth 300, 240 used and
        // expendWidth 80 leave only 60, so the result is true.
        if (childView is ImageView && !this.isExpend) {
            removeExpendView(childView)
            return false
        }
        val line = allViews[allViews.size - 1]
        val lastView = line[line.size - 1]
        return if (lastView != null && lastView.measuredWidth >= parentWidth - expendWidth || parentWidth - lineUsedWidth < expendWidth) {
            true
        } else {
            line.add(expendView)
            false
        }
    }

    private fun getExpendView(): View {
        val expendViewImg = ImageView(context)
        expendViewImg.layoutParams = FrameLayout.LayoutParams(
            expendWidth,
            context.resources.getDimensionPixelSize(DimenRes.expendHeight)
        )
        expendViewImg.scaleType = ImageView.ScaleType.CENTER
        expendViewImg.setImageResource(DialogStyleIds.expandIcon)
        expendViewImg.setBackgroundResource(DrawableRes2.expendBackground)
        // Clears the old rows, toggles the state and icon, then re-adds the children from the
        // stored items so the next measure pass applies the other row limit. items is already set
        // here, since the button is only added by setItems.
        expendViewImg.withDebounceClick {
            allViews.clear()
            lineHeights.clear()
            isExpend = !isExpend
            expendViewImg.setImageResource(if (isExpend) DialogStyleIds.collapseIcon else DialogStyleIds.expandIcon)
            setItems(items)
            invalidate()
            requestLayout()
        }
        return expendViewImg
    }

    /**
     * Drops the button from the last row only while collapsed; when expanded it stays as the
     * trailing collapse control.
     */
    private fun removeExpendView(childView: View) {
        if (childView is ImageView && !this.isExpend) {
            if (allViews.size > 0) {
                val line = allViews[allViews.size - 1]
                line.remove(expendView)
            }
        }
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // Ignores the given bounds. Each row starts at paddingLeft, below the previous row's
        // height, and its children sit edge to edge by measured width.
        var t = paddingTop
        for (i in allViews.indices) {
            val lineViews = allViews[i]
            var l = paddingLeft
            if (i != 0) {
                t += lineHeights[i - 1]
            }
            for (j in lineViews.indices) {
                val v = lineViews[j]
                v.layout(l, t, l + v.measuredWidth, t + v.measuredHeight)
                l += v.measuredWidth
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        allViews.clear()
        lineHeights.clear()
        // Without supportExpend no row limit applies.
        val maxLineCount = if (supportExpend) {
            if (isExpend) maxExpandLines else maxLines
        } else {
            Int.MAX_VALUE
        }

        // The button is measured up front because shouldBreakLine may place it in a row before the
        // loop reaches it.
        measureChild(expendView, widthMeasureSpec, heightMeasureSpec)

        var lineUsedWidth = 0
        var lineViews = mutableListOf<View>()
        lineUsedWidth += paddingLeft + paddingRight
        var lineHeight = 0

        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)

        var w = 0
        var h = paddingBottom + paddingTop
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView.visibility == GONE) continue

            childView.measure(
                getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childView.layoutParams.width),
                getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, childView.layoutParams.height)
            )

            val cHeight = childView.measuredHeight
            val cWidth = childView.measuredWidth

            lineUsedWidth += cWidth
            // Example with padding 0 and parentWidth 300: widths 120, 120 and 120 give totals of
            // 120 and 240, which fit. The third makes 360, so the row [first, second] is closed
            // and the third starts a new row at 120.
            if (lineUsedWidth <= parentWidth) {
                lineHeight = lineHeight.coerceAtLeast(cHeight)
            } else {
                lineHeights.add(lineHeight)
                h += lineHeight
                allViews.add(lineViews)

                // Once the closed rows reach the limit, the current child and all later ones are
                // dropped, apart from the button that shouldBreakLine may add.
                if (lineHeights.size >= maxLineCount) {
                    val isBreakLine = shouldBreakLine(parentWidth, lineUsedWidth - cWidth, childView)
                    if (isBreakLine) {
                        lineHeights.add(lineHeight)
                        allViews.add(mutableListOf(expendView))
                        h += lineHeight
                    }
                    break
                }

                lineViews = mutableListOf()
                // Restarts the width count at padding plus this child, which heads the new row.
                lineUsedWidth = paddingLeft + paddingRight + cWidth
                lineHeight = cHeight
            }

            lineViews.add(childView)
            w = w.coerceAtLeast(lineUsedWidth)

            // After setItems with a non-empty list, the last child is the button. This closes the
            // final row and, while collapsed, removes the button from it, so in that state the
            // button appears only through shouldBreakLine.
            if (i == childCount - 1) {
                lineHeight = lineHeight.coerceAtLeast(cHeight)
                allViews.add(lineViews)
                lineHeights.add(lineHeight)
                removeExpendView(childView)
                val line = allViews[allViews.size - 1]
                // Adds the final row's height only if the row still holds a view after the button
                // was removed.
                if (line.isNotEmpty()) {
                    h += lineHeight
                }
            }
        }
        // EXACTLY specs use the given size; otherwise the widest row and the summed row heights
        // plus padding are used.
        setMeasuredDimension(
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) parentWidth else w,
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) parentHeight else h,
        )
    }

    /**
     * Keeps the list for rebuilding when the button is tapped and skips null entries. It adds the
     * shared button last, and only for a non-empty list.
     */
    fun setItems(items: List<String>) {
        this.items = items
        removeAllViews()
        items.forEach {
            it ?: return@forEach
            addView(createLabelView(it))
        }
        if (items.isNotEmpty()) {
            addView(expendView)
        }
    }
}
