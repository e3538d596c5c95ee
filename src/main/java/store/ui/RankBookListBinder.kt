/*
 * Fills a ranking card from the selected section with up to eight fixed slot views and gives each
 * shown book a 1-based rank. Slots without a book are made INVISIBLE. INVISIBLE keeps their space,
 * so the grid keeps its shape. Slot views are looked up by index through getRankBookView. On
 * exposure, the base handling runs first and then each slot that is still VISIBLE is reported on
 * its own. So exposure depends on the visibility set during bind.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding.SimpleRankBookGridBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelRankDataUI
import com.torbedor.valrovel.book.store.impl.view.SimpleRankBookView

class RankBookListBinder(
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit,
) : BaseExposeAdapter<ChannelRankDataUI, RankBookListBinder.RankViewHolder>() {

    override fun onBindViewHolder(holder: RankViewHolder, item: ChannelRankDataUI) {
        // The row is linked to item.data before the null check, so it is linked even when nothing
        // is drawn.
        ExposeTrack.setUiTrackable(holder.itemView, item.data)
        // A null sectionList returns without touching the slots, so they keep whatever a previous
        // bind of this holder set.
        if (item.data.sectionList == null) {
            return
        }
        // The book list comes from the section at selectedIndex. A null bookList gives an empty
        // list, which hides all eight slots.
        val rankBooks = (item.data.sectionList!![item.data.selectedIndex].bookList ?: emptyList())
        // The count of 8 matches the eight slot views, and books past index 7 are ignored. For
        // example, with five books, slots 1 to 5 show ranks 1 to 5 and slots 6 to 8 become
        // INVISIBLE.
        repeat(8) {
            if (rankBooks.size > it) {
                val rankBook = rankBooks[it]
                // The rank is written onto the book object itself, not onto the view.
                rankBook.rankIndex = it + 1
                val rankBookView = getRankBookView(it, holder)
                if (rankBookView != null) {
                    rankBookView.visibility = View.VISIBLE
                    rankBookView.bindData(rankBook)
                    // The listener receives the slot view and that slot's book, not the whole
                    // card.
                    rankBookView.withDebounceClick {
                        onBookClickListener(rankBookView, rankBook)
                    }
                }
            } else {
                // 兼容不满8个的布局
                getRankBookView(it, holder)?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Maps indexes 0 to 7 to the slot views. Any other index gives null, which the callers handle
     * with null checks.
     */
    private fun getRankBookView(index: Int, holder: RankViewHolder): SimpleRankBookView? {
        return when (index) {
            0 -> holder.viewBinding.rankBook1
            1 -> holder.viewBinding.rankBook2
            2 -> holder.viewBinding.rankBook3
            3 -> holder.viewBinding.rankBook4
            4 -> holder.viewBinding.rankBook5
            5 -> holder.viewBinding.rankBook6
            6 -> holder.viewBinding.rankBook7
            7 -> holder.viewBinding.rankBook8
            else -> null
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RankViewHolder {
        val binding = SimpleRankBookGridBinding.inflate(inflater, parent, false)
        return RankViewHolder(binding)
    }

    class RankViewHolder(val viewBinding: SimpleRankBookGridBinding) : ExposeViewHolder(viewBinding.root)

    /**
     * Each slot is reported separately so that every ranked book gets its own exposure.
     */
    override fun onExposeViewHolder(viewHolder: RankViewHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        exposeViews(
            exposedSource,
            viewHolder.viewBinding.rankBook1,
            viewHolder.viewBinding.rankBook2,
            viewHolder.viewBinding.rankBook3,
            viewHolder.viewBinding.rankBook4,
            viewHolder.viewBinding.rankBook5,
            viewHolder.viewBinding.rankBook6,
            viewHolder.viewBinding.rankBook7,
            viewHolder.viewBinding.rankBook8
        )
    }

    private fun exposeViews(exposedSource: PageResume, vararg views: View) {
        views.forEach {
            // Slots made INVISIBLE during bind are skipped, so a card with five books reports five
            // views.
            if (it.visibility == View.VISIBLE) {
                viewExposedListener(it, exposedSource)
            }
        }
    }
}
