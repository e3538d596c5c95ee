/*
 * Binds store sections, each with a title, a "more" control and a group of books laid out by the
 * section's style. Clicks on "more" and on books go to separate caller callbacks, and the exposure
 * callback is shared with the book group. When the base adapter exposes a section, every visible
 * book view inside it is exposed as well, so individual books are reported alongside the section.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI
import app.ui.binding.SectionBinding
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume

class SectionAdapter(
    private val onMoreClickListener: (View, ChannelRegionData.Section) -> Unit,
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    viewExposedListener: ((exposeView: View, resume: PageResume) -> Unit),
) : BaseExposeAdapter<ChannelRegionSectionUI, SectionAdapter.SectionViewHolder>() {

    /**
     * These style values from item.data.style select how many columns are passed to the book
     * group; any other value hides the group.
     */
    companion object {
        private const val STYLE_BILLBOARD_1_N_ABORD = "billboard_1_n_abord"
        private const val STYLE_BILLBOARD_1_N_TAG = "billboard_1_n_tag"
        private const val STYLE_BILLBOARD_2_N_TAG = "billboard_2_n_tag"
    }

    override val viewExposedListener = viewExposedListener

    /**
     * Reports each child that is non-null and VISIBLE with the same page source. Null or hidden
     * entries are skipped, and an empty list returns at once.
     */
    private fun exposeVisibleViews(exposedSource: PageResume, views: List<View?>) {
        if (views.isEmpty()) return
        views.forEach {
            if (it != null && it.visibility == View.VISIBLE) {
                viewExposedListener.invoke(it, exposedSource)
            }
        }
    }

    override fun onExposeViewHolder(
        viewHolder: SectionViewHolder,
        exposedSource: PageResume,
    ) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        // Runs after the base exposure, so the section is reported before its books.
        exposeVisibleViews(exposedSource, viewHolder.viewBinding.bookGroupView.viewList())
    }

    override fun onBindViewHolder(
        holder: SectionViewHolder,
        item: ChannelRegionSectionUI,
    ) {
        ExposeTrack.setUiTrackable(holder.itemView, item.data)
        // getRegionName is resolved inside the ChannelRegionData scope, which the with block
        // provides.
        holder.viewBinding.sectionTitle.text = with(ChannelRegionData) { item.data.getRegionName() }
        holder.viewBinding.sectionMore.updateMore(item.data.moreTitle)
        holder.viewBinding.sectionMore.withDebounceClick {
            onMoreClickListener.invoke(holder.exposeView, item.data)
        }
        // Listeners are reassigned and visibility is reset to VISIBLE on every bind, because a
        // recycled holder may have been hidden by the else branch for an earlier item.
        holder.viewBinding.bookGroupView.let {
            it.onBookClickListener = onBookClickListener
            it.exposelistner = viewExposedListener
            it.visibility = View.VISIBLE
            // For example, "billboard_1_n_tag" binds the book list with 1 column and
            // "billboard_2_n_tag" with 2. Both 1_n styles share a single branch.
            when (item.data.style) {
                STYLE_BILLBOARD_1_N_ABORD,
                STYLE_BILLBOARD_1_N_TAG,
                -> {
                    it.bindData(
                        item.data.bookList,
                        1,
                        item.data.showCategory(),
                        item.data.showViewCount
                    )
                }

                STYLE_BILLBOARD_2_N_TAG -> {
                    it.bindData(
                        item.data.bookList,
                        2,
                        item.data.showCategory(),
                        item.data.showViewCount
                    )
                }

                else -> {
                    // INVISIBLE keeps the group's layout space. The group is not rebound here, so
                    // it still holds whatever it showed before.
                    holder.viewBinding.bookGroupView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SectionViewHolder {
        return SectionViewHolder(SectionBinding.inflate(inflater, parent, false))
    }

    class SectionViewHolder(val viewBinding: SectionBinding) : ExposeViewHolder(viewBinding.root)
}
