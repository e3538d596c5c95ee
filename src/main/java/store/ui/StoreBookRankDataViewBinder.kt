/*
 * Binds each ranking item to a horizontal three-row grid of books. The inner MultiTypeAdapter
 * draws ChannelBook with RankBookAdapter2 and String placeholders with EmptyBookPlaceholderBinder.
 * A bind stores the item in the list's tag and restores the selected section's saved scroll spot.
 * It then diffs in up to nine books, padded to three. The scroll listener reads that tag to save
 * the first child's position and left offset back into the section, so both sides must agree on
 * the tag.
 */
package store.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exposure.BaseStateViewActivity as ActivityBase
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.ui.binding.StoreListBinding
import app.ui.decoration.RankItemDecoration
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelRankDataUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import ui.adapter.ListDiffCallback

class StoreBookRankDataViewBinder(onBookClickListener: (View, ChannelBook) -> Unit, override val viewExposedListener: (View, PageResume) -> Unit) : BaseListAdapter<ChannelRankDataUI>() {
    private val bookClickListener = onBookClickListener

    /**
     * Last item bound here. The scroll listener writes the scroll position into the selected
     * section of the item stored in its own list's tag.
     */
    var tempItem: ChannelRankDataUI? = null

    override fun onAdapterCreated(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        (adapter as? MultiTypeAdapter)?.apply {
            register(ChannelBook::class.java, RankBookAdapter2(bookClickListener, viewExposedListener))
            register(String::class.java, EmptyBookPlaceholderBinder())
        }
    }

    override fun onCreateLayoutManager(context: Context, binding: StoreListBinding): RecyclerView.LayoutManager {
        binding.list.addItemDecoration(RankItemDecoration(12, 3))

        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val recyclerView = binding.list
                // Before the first bind the tag is null, so nothing is saved.
                val item = binding.list.tag as? ChannelRankDataUI

                //记录recyclerview当前滑动的view和偏移
                recyclerView.apply {
                    val childAt = (recyclerView.getChildAt(0))
                    val childViewHolder = recyclerView.getChildViewHolder(childAt)
                    // The left edge relative to the list. It is negative when the child is partly
                    // scrolled out of view.
                    val offset = childAt.left
                    val position = childViewHolder.absoluteAdapterPosition

                    item?.data?.apply {
                        // Only the currently selected section stores the position, so each section
                        // keeps its own scroll spot.
                        sectionList?.get(selectedIndex)?.apply {
                            tmpLastOffset = offset
                            tmpLastPosition = position
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                (recyclerView.layoutManager as? LinearLayoutManager)?.apply {
                    // The divider is hidden only while item 0 is fully visible, that is, at the
                    // start of the row.
                    if (findFirstCompletelyVisibleItemPosition() == 0) {
                        binding.bottomDivider.visibility = View.GONE
                    } else {
                        binding.bottomDivider.visibility = View.VISIBLE
                    }
                }
            }
        })
        // In a horizontal grid the three spans are rows. Nine books therefore fill three columns
        // of three.
        return GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
    }

    override fun onBindViewHolder(holder: BaseListAdapter.BaseListViewHolder, item: ChannelRankDataUI) {
        tempItem = item
        // Links this list to the item now shown, so the scroll listener writes into the right
        // data.
        holder.viewBinding.list.tag = item
        ExposeTrack.setUiTrackable(holder, item.data)

        (holder.adapter as? MultiTypeAdapter)?.let { adapter ->
            val data = item.data
            // With no sections nothing is restored, and the adapter keeps its previous items.
            val sectionList = data.sectionList ?: return
            (holder.viewBinding.list.layoutManager as GridLayoutManager).scrollToPositionWithOffset(sectionList[data.selectedIndex].tmpLastPosition, sectionList[data.selectedIndex].tmpLastOffset)
            val bookList = sectionList[data.selectedIndex].bookList ?: emptyList()
            // Caps the list at nine books, for example 12 become the first 9.
            val items = if (bookList.size > 9) bookList.take(9) else bookList
            val tempList = mutableListOf<Any>()
            tempList.addAll(items)
            // Pads short lists so the first column is full. One book becomes one book plus two
            // "empty_view" strings.
            if(items.size < 3) {
                repeat(3 - items.size) {
                    tempList.add("empty_view")
                }
            }

            // Uses list equality, so an identical list skips the diff entirely.
            if (adapter.items != tempList) {
                (holder.itemView.context as ActivityBase).lifecycleScope.launch(Dispatchers.Main) {
                    // The mutex keeps the diff, the assignment and the dispatch of overlapping
                    // binds from interleaving.
                    mutex.withLock {
                        // The diff must be taken against the old items before they are replaced.
                        // Dispatching after the assignment lets the adapter see the new list.
                        val diffResult = DiffUtil.calculateDiff(ListDiffCallback(adapter.items, tempList))
                        adapter.items = tempList
                        diffResult.dispatchUpdatesTo(adapter)
                    }
                }
            }
        }
    }
}
