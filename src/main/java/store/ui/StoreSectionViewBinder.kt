/*
 * Binds a store region section: its title, more label, more and refresh taps, and a book group
 * laid out by the section's style string. Both taps pass the holder's expose view and the section
 * data to the caller's listeners, while book taps go straight to the group's listener. On
 * exposure, after the base handling, each visible non-null view the book group lists is reported
 * to the exposure listener.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding.RandomBookGroupBinding
import app.common.view.withDebounceClick
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI

class StoreSectionViewBinder(
    private val onMoreClickListener: (View, ChannelRegionData.Section) -> Unit,
    private val onClickRefreshListener: (View, ChannelRegionData.Section) -> Unit,
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit,
) : BaseExposeAdapter<ChannelRegionSectionUI, StoreSectionViewBinder.SectionViewHolder>() {

    /**
     * Base exposure runs first, then each currently visible view from the book group is reported,
     * so hidden books produce no event.
     */
    override fun onExposeViewHolder(viewHolder: SectionViewHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        exposeViews(exposedSource, viewHolder.viewBinding.randomBookGroup.viewList())
    }

    override fun onBindViewHolder(
        holder: SectionViewHolder,
        item: ChannelRegionSectionUI
    ) {
        ExposeTrack.setUiTrackable(holder.itemView, item.data)
        // The region name comes from a ChannelRegionData extension, which is why the call sits
        // inside a with block.
        holder.viewBinding.emojiText.text = with(ChannelRegionData) { item.data.getRegionName() }
        holder.viewBinding.sectionMore.updateMore(item.data.moreTitle)
        holder.viewBinding.sectionMore.withDebounceClick {
            onMoreClicked(holder, item, it)
        }
        holder.viewBinding.storeBottomRefresh.withDebounceClick {
            onRefreshClicked(holder, item, it)
        }
        // The listener and visibility are set again on each bind because an earlier bind of a
        // recycled holder may have hidden the group.
        holder.viewBinding.randomBookGroup.onBookClickListener = onBookClickListener
        holder.viewBinding.randomBookGroup.visibility = View.VISIBLE
        // Only three style strings show books, each passing its own pair of numbers; for example
        // "billboard_1_4_abord" passes 1 and 4, and the string must match exactly.
        when (item.data.style) {
            "SECTION_STYPE_2ROWS_4COLUMNS" -> holder.viewBinding.randomBookGroup.bindData(
                item.data.bookList, 2, 3
            )

            "billboard_2_4_new" -> holder.viewBinding.randomBookGroup.bindData(
                item.data.bookList, 2, 4
            )

            "billboard_1_4_abord" -> holder.viewBinding.randomBookGroup.bindData(
                item.data.bookList, 1, 4
            )

            else -> {
                // Unknown styles keep the group's space in the layout but hide it, and no new
                // books are bound to it.
                holder.viewBinding.randomBookGroup.visibility = View.INVISIBLE
            }
        }
    }

    private fun onMoreClicked(
        holder: SectionViewHolder,
        item: ChannelRegionSectionUI,
        view: View?,
    ) {
        onMoreClickListener.invoke(
            holder.exposeView,
            item.data
        )
    }

    private fun onRefreshClicked(
        holder: SectionViewHolder,
        item: ChannelRegionSectionUI,
        view: View?,
    ) {
        onClickRefreshListener.invoke(
            holder.exposeView,
            item.data
        )
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SectionViewHolder {
        val randomBookGroupBinding = RandomBookGroupBinding.inflate(inflater, parent, false)
        return SectionViewHolder(randomBookGroupBinding)
    }

    /**
     * Null entries and views that are not VISIBLE are skipped, so INVISIBLE and GONE views report
     * nothing.
     */
    private fun exposeViews(exposedSource: PageResume, list: List<View?>) {
        if (list.isEmpty()) {
            return
        }
        for (view in list) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                viewExposedListener(view, exposedSource)
            }
        }
    }

    class SectionViewHolder(val viewBinding: RandomBookGroupBinding) :
        ExposeViewHolder(viewBinding.root)

    companion object {}
}
