/*
 * Binds a ChannelCategoryDataUI item into a horizontal row of selectable tag tabs built on
 * MagicIndicatorBinder. Tab count and titles come from the tagList of the category at
 * data.selectedNavIndex. Each bind copies that category's current tag selection into the item,
 * refreshes the navigator and selects that tab. Tab clicks are forwarded to onClickTabListener.
 * The bind also insets the tab scroll view by 12dp and shows firstView only after the row has
 * scrolled at least that far.
 */
package store.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.store.widget.SelectableTabView
import app.util.ViewUtils
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI
import callback.TriConsumer
import res.ResourceIds
import com.torbedor.ui.widget.magicindicator.CommonNavigator
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView

class CategoryTabDelegate(
    private val onClickTabListener: TriConsumer<View, Int, ChannelCategoryDataUI, Unit>,
    override val viewExposedListener: (View, PageResume) -> Unit
) : MagicIndicatorBinder<ChannelCategoryDataUI>() {
    /**
     * Holds the scroll view found during the latest bind that had a CommonNavigator, and is
     * overwritten on each such bind.
     */
    var tabScrollView: HorizontalScrollView? = null

    /**
     * Returns 0 when the item, categoryList or tagList is null. get(selectedNavIndex) throws if
     * the index is outside categoryList.
     */
    protected override fun getViewPagerFragmentCount(item: ChannelCategoryDataUI?): Int {
        return item?.run {
            data.categoryList?.get(data.selectedNavIndex)?.tagList?.size
        } ?: 0
    }

    protected override fun createIndicator(context: Context): PagerIndicator? {
        return null
    }

    protected override fun onPagerTitleViewCreated(
        viewHolder: MagicIndicatorBinder.TabViewHolder,
        pagerTitleView: PagerTitleView?,
        index: Int,
        item: ChannelCategoryDataUI
    ) {
        super.onPagerTitleViewCreated(viewHolder, pagerTitleView, index, item)
        // Only SelectableTabView titles receive text here; other title view types keep what the
        // base set.
        if (pagerTitleView is SelectableTabView) {
            pagerTitleView.getViewBinding().titleText.setText(getTextTitle(index, item));
        }
    }

    override fun onViewHolderCreated(viewHolder: MagicIndicatorBinder.TabViewHolder) {
        super.onViewHolderCreated(viewHolder)
        val root = viewHolder.viewBinding.root
        // Only the left padding is cleared. The 12dp left inset is applied to the tab scroll view
        // during bind instead.
        root.setPadding(
            ViewUtils.dpToPx(0),
            root.paddingTop,
            root.paddingRight,
            root.paddingBottom
        );
    }

    /**
     * Uses the same lookup as the tab count. A missing item, category list, tag list or tag name
     * gives an empty title.
     */
    override fun getTextTitle(index: Int, item: ChannelCategoryDataUI?): String {
        return item?.run {
            data.categoryList?.get(data.selectedNavIndex)?.tagList?.get(index)?.name
        } ?: ""
    }

    override fun createPagerTextView(context: Context, index: Int): PagerTitleView {
        return SelectableTabView(context)
    }

    /**
     * A null item is dropped, so the listener only ever receives non-null data.
     */
    override fun onClickTab(exposeView: View, index: Int, item: ChannelCategoryDataUI?) {
        item?.let {
            onClickTabListener.invoke(exposeView, index, item)
        }
    }

    override fun onBindViewHolder(
        holder: MagicIndicatorBinder.TabViewHolder,
        item: ChannelCategoryDataUI
    ) {
        super.onBindViewHolder(holder, item)
        ExposeTrack.setUiTrackable(holder, item.data)
        // For example, if the selected category's currentSelectedTagIndex is 3, tab 3 is selected
        // below. Without category data the index falls back to 0.
        item.selectedTagIndex = item.data.categoryList?.get(item.data.selectedNavIndex)
            ?.currentSelectedTagIndex ?: 0
        dataSource = item
        holder.viewBinding.indicator.navigator?.apply {
            notifyDataSetChanged()
            onPageSelected(item.selectedTagIndex)
            if (this is CommonNavigator) {
                // The scroll view is looked up by id inside the navigator on every bind.
                tabScrollView =
                    this.findViewById(ResourceIds.tab_scroll_view_id)
                tabScrollView?.setPadding(
                    ViewUtils.dpToPx(12),
                    0,
                    0,
                    0
                )
                tabScrollView?.clipToPadding = false
                // With a 12dp left padding and clipToPadding off, firstView appears once scrolling
                // passes that padding. At density 3, 12dp is 36px, so scrollX 40 shows it and
                // scrollX 20 hides it.
                tabScrollView?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                    if (scrollX >= ViewUtils.dpToPx(12)) {
                        holder.viewBinding.firstView.visibility = View.VISIBLE
                    } else {
                        holder.viewBinding.firstView.visibility = View.GONE
                    }
                }
            }
        }
        // The cast expects margin layout params. Height, top margin and bottom margin are reset on
        // every bind, whatever the previous item set.
        val params = holder.viewBinding.indicator.layoutParams as ViewGroup.MarginLayoutParams
        params.height = ViewUtils.dpToPx(28f).toInt()
        params.topMargin = ViewUtils.dpToPx(12f).toInt()
        params.bottomMargin = 0
    }
}
