/*
 * Binds a section row as a horizontally scrolling inner list of books. When the inner
 * MultiTypeAdapter is created, a BookItemBinder is registered for ChannelBook, and the same click
 * and exposure listeners are passed down to it. On bind, the section's book list is compared with
 * the adapter's current items. Only when they differ is a DiffUtil result computed and dispatched
 * on the main thread, inside the inherited mutex.
 */
package store.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exposure.ExposeTrack
import app.exposure.PageResume
import com.drakeet.multitype.MultiTypeAdapter
import app.exposure.BaseStateViewActivity as ActivityBase
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import ui.adapter.ListDiffCallback as AnyDiffCallback

class HorizontalBookListBinder(
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit,
) : BaseExposeListDelegate<ChannelRegionSectionUI>() {

    /**
     * Because of the as? cast, nothing is registered when the adapter is not a MultiTypeAdapter.
     */
    override fun onAdapterCreated(adapter: RecyclerView.Adapter<*>) {
        (adapter as? MultiTypeAdapter)
            ?.register(ChannelBook::class.java, BookItemBinder(onBookClickListener, viewExposedListener))
    }

    override fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    override fun onBindViewHolder(holder: BaseExposeListDelegate.ListViewHolder, item: ChannelRegionSectionUI) {
        ExposeTrack.setUiTrackable(holder, item.data)
        // The row is still linked to item.data above even when this returns early.
        val adapter = (holder.adapter as? MultiTypeAdapter) ?: return
        // A null bookList counts as empty, so the diff removes every book from the row.
        val obtain = item.data.bookList.orEmpty()
        // This is list equality, so an equal new list skips the coroutine. For example, items [A,
        // B] against a new [A, B] launches nothing.
        if (adapter.items != obtain) {
            // 把RecyclerView的数据更新放在主线程
            val lifecycleScope = (holder.itemView.context as ActivityBase).lifecycleScope
            lifecycleScope.launch(Dispatchers.Main) {
                // The lock makes the diff, the item swap and the dispatch one unit. Each queued
                // update therefore diffs against the list that the previous update left in
                // adapter.items.
                mutex.withLock {
                    val diffResult =
                        DiffUtil.calculateDiff(AnyDiffCallback(adapter.items, obtain))
                    // Items are swapped before dispatch, so the adapter reads the new list when
                    // the update callbacks arrive.
                    adapter.items = obtain
                    diffResult.dispatchUpdatesTo(adapter)
                }
            }
        }
    }
}
