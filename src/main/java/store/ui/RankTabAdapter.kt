/*
 * Drives a tab strip of rank sections: each section of the bound item becomes one tab whose title
 * is the section name. On bind it copies the stored selected index onto the UI item, points the
 * navigator at this item, rebuilds it and reselects that index. Tab clicks reach the caller only
 * when an item is present, and selected titles are drawn bold and larger.
 */
package store.ui

import android.content.Context
import android.view.View
import callback.TriConsumer
import com.torbedor.valrovel.book.store.impl.model.ChannelRankDataUI
import app.exposure.ExposeTrack
import app.exposure.PageResume
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import com.torbedor.ui.widget.magicindicator.ColorTransitionTitleView

class RankTabAdapter(
    private val onClickTabListener: TriConsumer<View, Int, ChannelRankDataUI, Unit>,
    viewExposedListener: ((exposeView: View, resume: PageResume) -> Unit),
) :
    MagicIndicatorBinder<ChannelRankDataUI>() {
    override val viewExposedListener = viewExposedListener

    override fun createPagerTextView(context: Context, index: Int): PagerTitleView {
        return RankTabTextView(context)
    }

    override fun getViewPagerFragmentCount(item: ChannelRankDataUI?): Int {
        // One page per section. A null item, null data chain or missing list gives 0 pages.
        return item?.data?.sectionList?.size ?: 0
    }

    override fun createIndicator(context: Context): PagerIndicator? {
        return null
    }

    override fun getTextTitle(index: Int, item: ChannelRankDataUI?): String {
        // The index is expected to stay below getViewPagerFragmentCount; a null item or a null
        // name yields an empty title.
        return item?.data?.sectionList?.get(index)?.name ?: ""
    }

    override fun onClickTab(exposeView: View, index: Int, item: ChannelRankDataUI?) {
        // Null items are dropped, so the listener always receives a non-null rank item.
        item?.let {
            onClickTabListener.invoke(exposeView, index, it)
        }
    }

    override fun onBindViewHolder(
        holder: TabViewHolder,
        item: ChannelRankDataUI,
    ) {
        super.onBindViewHolder(holder, item)
        ExposeTrack.setUiTrackable(holder, item.data)
        // Keeps the UI item's selection in step with the data before the navigator reads it.
        item.selectedIndex = item.data.selectedIndex
        val indicator = holder.viewBinding.indicator
        // Runs only once a navigator is attached. The data source is set first, so that
        // notifyDataSetChanged rebuilds titles from this item, and the saved tab is then
        // highlighted with onPageSelected.
        indicator.navigator?.let {
            dataSource = item
            it.notifyDataSetChanged()
            it.onPageSelected(item.data.selectedIndex)
        }
    }

    /**
     * Styling runs after the base call, so bold text and an 18 size (selected) or 14 (deselected)
     * replace whatever the base class applies.
     */
    class RankTabTextView(context: Context) : ColorTransitionTitleView(context) {
        override fun onDeselected(index: Int, totalCount: Int) {
            super.onDeselected(index, totalCount)
            paint.isFakeBoldText = false
            textSize = 14f
        }

        override fun onSelected(index: Int, totalCount: Int) {
            super.onSelected(index, totalCount)
            paint.isFakeBoldText = true
            textSize = 18f
        }
    }
}
