/*
 * Shows the pager's page titles as a vertical, scrollable column that follows the pager's
 * selection. Setting adapter rebuilds the column from one title view per position, and
 * onPageSelected stores the index that applySelection marks and scrolls toward the middle. Scroll
 * offsets and scroll state are ignored.
 */
package app.store.widget

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.torbedor.ui.widget.magicindicator.PageIndicatorListener
import com.torbedor.ui.widget.magicindicator.PagerAdapter
import com.torbedor.ui.widget.magicindicator.PagerTitleView

/**
 * The vertical tab column of the rank categories: the adapter's title views stacked top to bottom
 * in a scroll view, the selected one marked and kept in sight as the pager moves.
 */
class CategoryNavigator(context: Context) : ScrollView(context), PageIndicatorListener {

    private val titleContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    private var selected = 0

    var adapter: PagerAdapter? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {
        isVerticalScrollBarEnabled = false
        addView(titleContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun notifyDataSetChanged() {
        titleContainer.removeAllViews()
        val adapter = adapter ?: return
        for (i in 0 until adapter.count) {
            val title = adapter.getTitleView(context, i)
            if (title is View) {
                titleContainer.addView(title, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
        }
        // Example: selected 5 and a new adapter of 3 titles gives 0. With no titles it is also 0,
        // and applySelection finds nothing to mark or scroll to.
        if (selected >= titleContainer.childCount) selected = 0
        applySelection()
    }

    private fun applySelection() {
        val count = titleContainer.childCount
        for (i in 0 until count) {
            val title = titleContainer.getChildAt(i) as? PagerTitleView ?: continue
            if (i == selected) title.onSelected(i, count) else title.onDeselected(i, count)
        }
        // An index past the last child gives null and no scroll. Posting lets layout set the
        // child's top and height first. The target centres the child: a viewport of 600 and a
        // child with top 900 and height 100 gives 900 - 250 = 650.
        titleContainer.getChildAt(selected)?.let { child ->
            post { smoothScrollTo(0, child.top - (height - child.height) / 2) }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        selected = position
        applySelection()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
