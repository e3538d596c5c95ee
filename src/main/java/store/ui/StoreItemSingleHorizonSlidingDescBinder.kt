/*
 * Shows a ChannelRegionSectionUI as a horizontally scrolling row of its books. When the inner
 * adapter is a MultiTypeAdapter, ChannelBookBinder is registered for it, and the click and
 * exposure callbacks are passed down to each card. The row gets side padding only. On each bind
 * the section is registered for exposure tracking. If the book list differs from what the adapter
 * holds, a diff is computed on the main thread inside the activity's lifecycle scope under a mutex
 * and then dispatched to the adapter.
 */
package store.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListFrameBinding
import bookstore.R
import com.drakeet.multitype.MultiTypeAdapter
import app.exposure.BaseStateViewActivity as ActivityBase
import app.exposure.ExposeTrack
import app.exposure.PageResume
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import ui.adapter.ListDiffCallback as AnyDiffCallback
import store.ui.BaseExposeListDelegate as ItemBinderBase

class StoreItemSingleHorizonSlidingDescBinder(
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit,
) : ItemBinderBase<ChannelRegionSectionUI>() {

    override fun onAdapterCreated(adapter: RecyclerView.Adapter<*>) {
        // Other adapter types get no ChannelBook binder.
        if (adapter is MultiTypeAdapter) {
            adapter.register(
                ChannelBook::class.java,
                ChannelBookBinder(onBookClickListener, viewExposedListener)
            )
        }
    }

    override fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onViewBindingCreated(viewBinding: ListFrameBinding) {
        super.onViewBindingCreated(viewBinding)
        val padding =
            viewBinding.root.context.resources.getDimensionPixelSize(R.dimen.list_horizontal_padding)
        viewBinding.list.setPadding(padding, 0, padding, 0)
    }

    override fun onBindViewHolder(
        holder: ItemBinderBase.ListViewHolder,
        item: ChannelRegionSectionUI
    ) {
        ExposeTrack.setUiTrackable(holder, item.data)
        val adapter = holder.adapter
        // A null book list becomes empty, so the diff removes every card.
        val bookList = item.data.bookList.orEmpty()
        // List equality skips launching a diff when the same books are bound again.
        if (adapter is MultiTypeAdapter && adapter.items != bookList) {
            // The item view's context must be an ActivityBase, and the update is cancelled with
            // that activity's lifecycle.
            val activity = holder.itemView.context as ActivityBase
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // The lock serializes overlapping binds, and adapter.items is read inside it, so
                // each diff starts from the list the previous update left.
                mutex.withLock {
                    val diffResult =
                        DiffUtil.calculateDiff(AnyDiffCallback(adapter.items, bookList))
                    // The items are replaced before dispatching so that the adapter's notify
                    // callbacks read the new list.
                    adapter.items = bookList
                    diffResult.dispatchUpdatesTo(adapter)
                }
            }
        }
    }
}
