/*
 * Binds a channel category section as a tab strip. It shows one tab per entry in the category
 * list, titled with that entry's name and in bold while selected. Binding first runs the base
 * bind, then sets tracking and copies the data's selected index onto the UI item. It then
 * refreshes the navigator, selects that index, shows the "more" entry and overrides several
 * margins and the background. A tab tap goes to onClickTabListener with its index. A tap on the
 * more view goes to onCategoryMoreListener.
 */
package store.ui

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.exposure.ExposeTrack
import app.exposure.PageResume
import callback.TriConsumer
import app.res.DrawableRes2
import app.util.ViewUtils
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import com.torbedor.ui.widget.magicindicator.SimplePagerTitleView

class SectionCategoryBinder(
    private val onCategoryMoreListener: (View, ChannelCategoryDataUI) -> Unit,
    private val onClickTabListener: TriConsumer<View, Int, ChannelCategoryDataUI, Unit>,
    override val viewExposedListener: (View, PageResume) -> Unit
) : MagicIndicatorBinder<ChannelCategoryDataUI>() {


    private fun onCategoryMoreClick(holder: TabViewHolder, item: ChannelCategoryDataUI, view: View){
        onCategoryMoreListener(holder.exposeView,item)
    }

    override fun createPagerTextView(context: Context, index: Int): PagerTitleView {
        return CategoryTabTitleView(context)
    }

    override fun getViewPagerFragmentCount(item: ChannelCategoryDataUI?): Int {
        // A null item, data or list gives 0 tabs.
        return item?.data?.categoryList?.size ?: 0
    }

    override fun getTextTitle(index: Int, item: ChannelCategoryDataUI?): String {
        // index comes from the adapter, so it lies between 0 and the list size minus one. A null
        // list or item gives an empty title.
        return if (item != null) item.data?.categoryList?.get(index)?.name.orEmpty() else ""
    }

    override fun onClickTab(exposeView:View, index: Int, item: ChannelCategoryDataUI?) {
        // A null item drops the tap.
        item?.let {
            onClickTabListener.invoke(exposeView,index, it)
        }
    }

    override fun onBindViewHolder(holder: TabViewHolder, item: ChannelCategoryDataUI) {
        // super must run first. It installs the new navigator and adapter, which are read back
        // from the indicator below.
        super.onBindViewHolder(holder, item)
        ExposeTrack.setUiTrackable(holder, item.data)
        // Copying the index keeps the UI item's selection equal to the data's. For example, 2 with
        // five categories selects the third tab.
        item.selectedNavIndex = item.data.selectedNavIndex
        //设置指示器与文本
        val navigator = holder.viewBinding.indicator.navigator
        if (navigator != null){
            dataSource = item
            // The navigator is refreshed before the page is selected, so the chosen index exists
            // among the rebuilt tabs.
            navigator.notifyDataSetChanged()
            navigator.onPageSelected(item.selectedNavIndex)
        }

        holder.viewBinding.moreView.visibility = View.VISIBLE
        val innerLayout: ViewGroup.MarginLayoutParams =
            holder.viewBinding.secondView.layoutParams as ViewGroup.MarginLayoutParams
        // The 42dp value is converted to pixels, and toInt truncates any fractional part.
        innerLayout.rightMargin = ViewUtils.dpToPx(42f).toInt()

        //分类更多入口
        val moreView = holder.viewBinding.moreView
        moreView.updateMore(item.data.moreTitle)
        //region 重写布局属性
        holder.viewBinding.root.setBackgroundResource(DrawableRes2.sectionBackground)
        val indicatorLayoutParams =
            holder.viewBinding.indicator.layoutParams as ViewGroup.MarginLayoutParams
        indicatorLayoutParams.bottomMargin = 0

        val rootLayoutParams =
            holder.viewBinding.root.layoutParams as ViewGroup.MarginLayoutParams
        rootLayoutParams.topMargin = ViewUtils.dpToPx(14f).toInt()

        val moreLayoutParams =
            holder.viewBinding.moreView.layoutParams as ViewGroup.MarginLayoutParams
        // A negative right margin of 12dp lets the more view extend past its parent's right edge.
        moreLayoutParams.rightMargin = -ViewUtils.dpToPx(12f).toInt()
        //endregion

        moreView.withDebounceClick {
            // The more view's tap reports the holder's exposeView and the bound item.
            onCategoryMoreClick(holder,item,it)
        }
    }

    override fun createIndicator(context: Context): PagerIndicator? {
        // Returning null means no indicator is drawn, so only the title colours and typeface mark
        // the selected tab.
        return null
    }

    class CategoryTabTitleView(context: Context) : SimplePagerTitleView(context) {
        /**
         * super runs first, and then the selected title switches to a bold typeface.
         */
        override fun onSelected(index: Int, totalCount: Int) {
            super.onSelected(index, totalCount)
            setTypeface(null, Typeface.BOLD)
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            super.onDeselected(index, totalCount)
            // A deselected title goes back to a normal typeface, so only the selected tab is bold.
            setTypeface(null, Typeface.NORMAL)
        }
    }
}
