/*
 * Shows one book of a channel section as a feed row, taking it from item.data.bookList at
 * item.index. The bind tags the section on the row and the book on feedBook, which is the holder's
 * expose view. It then fills feedBook through its bindData. Exposure events run the base handling
 * and then pass the row view to viewExposedListener. A click reports the expose view and the book.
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
import app.ui.binding.FeedBookItemBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI

internal class ChannelBookRowAdapter(
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeAdapter<ChannelRegionSectionUI, ChannelBookRowAdapter.ChannelBookHolder>() {

    override fun onExposeViewHolder(viewHolder: ChannelBookHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        viewExposedListener.invoke(viewHolder.itemView, exposedSource)
    }

    override fun onBindViewHolder(holder: ChannelBookHolder, item: ChannelRegionSectionUI) {
        // A null book list, an index past its end (a swap can shorten the list) or a null entry hides
        // the row and clears its click. Section data is tracked on the row, the book on its expose view.
        val book = item.data.bookList?.getOrNull(item.index)
        if (book != null) {
            // VISIBLE is set again because a recycled holder may still be INVISIBLE from an
            // earlier bind that had no book.
            holder.itemView.visibility = View.VISIBLE
            ExposeTrack.setUiTrackable(holder.itemView, item.data)
            ExposeTrack.setUiTrackable(holder.viewBinding.feedBook, book)
            holder.viewBinding.feedBook.bindData(book)
            holder.viewBinding.root.withDebounceClick {
                onBookClickListener.invoke(holder.exposeView, book)
            }
        } else {
            // The listener is cleared so a hidden row reused from a bound one cannot open the book
            // it showed before.
            holder.viewBinding.root.setOnClickListener(null)
            // INVISIBLE, unlike GONE, keeps the row's space in the layout.
            holder.itemView.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChannelBookHolder {
        return ChannelBookHolder(FeedBookItemBinding.inflate(inflater, parent, false))
    }

    internal class ChannelBookHolder(val viewBinding: FeedBookItemBinding) :
        ExposeViewHolder(viewBinding.root, viewBinding.feedBook)
}
