/*
 * Lays out its children on one right-aligned row, in child order from left to right, and leaves
 * out every child from the first one that no longer fits. onMeasure collects the fitting children
 * and the row bounds into the shared line holder. onLayout then places exactly those children, so
 * layout depends on a measure pass having run first.
 */
package app.store.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.channel.bookstore.ChildViewsHolder
import app.util.ViewUtils

class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Gap between neighbouring children; measuring adds it after each child and trims it once at
     * the end.
     */
    private val spacing = ViewUtils.dpToPx(4)
    private val line = ChildViewsHolder()

    /**
     * Collapses the rect to zero size at the right edge and drops the collected views.
     */
    private fun resetLine(right: Int, top: Int) {
        line.rect.right = right
        line.rect.left = right
        line.rect.top = top
        line.rect.bottom = top
        line.views.clear()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Re-runs measure and layout so the row is refilled against the new size.
        requestLayout()
    }

    // Children are placed right to left, starting at the line's right edge.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var right = width - paddingRight
        val top = line.rect.top
        run {
            // Walking backwards puts the last collected child against the right edge: with
            // children A (40) and B (30), B spans right-30 to right, and A ends one gap further
            // left.
            for (i in line.views.indices.reversed()) {
                val child = line.views[i]
                child.layout(
                    right - child.measuredWidth,
                    top,
                    right,
                    top + child.measuredHeight
                )
                right -= child.measuredWidth + spacing
            }
        }
    }

    // Fills a single line leftwards from the right padding; children that no longer fit are left out.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val oldWidth = MeasureSpec.getSize(widthMeasureSpec)
        var width = oldWidth
        val height = MeasureSpec.getSize(heightMeasureSpec)
        resetLine(width - paddingRight, paddingTop)
        run {
            var i = 0
            val size = childCount
            while (i < size) {
                val child = getChildAt(i)
                if (child.visibility == GONE) {
                    ++i
                    continue
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                // rect.width() already holds the earlier children plus one gap each. With 100 px
                // available, a 4 px gap and children of 40, 40 and 30, the third fails at 88 + 30
                // = 118, and the break also skips every later child.
                if (line.rect.width() + child.measuredWidth  > width - paddingLeft - paddingRight) {
                    break
                }
                line.views.add(child)
                line.rect.left -= child.measuredWidth + spacing
                line.rect.bottom = line.rect.top + kotlin.math.max(line.rect.height(), child.measuredHeight)
                ++i
            }
        }
        // Removes the trailing gap, turning 88 back into 84 in that example.
        line.rect.left += spacing
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        if (modeWidth != MeasureSpec.EXACTLY) {
            width = line.rect.width() + paddingLeft + paddingRight
        }
        setMeasuredDimension(
            width,
            if (modeHeight != MeasureSpec.EXACTLY) line.rect.bottom + paddingBottom
            else height
        )
    }
}
