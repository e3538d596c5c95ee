/*
 * Shows one book of a channel section as a card. Each ChannelRegionSectionUI item refers to a
 * section (item.data) and a position in its bookList (item.index). The bind tags the section on
 * the card and the book on the divider view, which the holder also uses as its expose view, so
 * exposure tracking can reach both. Exposure callbacks run the base handling first and then report
 * the whole card view to viewExposedListener. A click passes the divider view and the book to the
 * click listener.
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
import app.resource.R
import app.ui.binding.BookTitleBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI
import image.loadImage

internal class ChannelBookCardAdapter(
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeAdapter<ChannelRegionSectionUI, ChannelBookCardAdapter.ChannelBookCardHolder>() {

    /**
     * The base handling runs first, and then the listener receives the full item view rather than
     * the divider.
     */
    override fun onExposeViewHolder(viewHolder: ChannelBookCardHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        viewExposedListener.invoke(viewHolder.itemView, exposedSource)
    }

    override fun onBindViewHolder(holder: ChannelBookCardHolder, item: ChannelRegionSectionUI) {
        val viewBinding = holder.viewBinding
        ExposeTrack.setUiTrackable(holder.itemView, item.data)
        val book = item.data.bookList?.getOrNull(item.index)
        // A null bookList, an index past its end or a null entry hides the card with GONE, so the
        // card takes no space in the layout.
        if (book == null) {
            viewBinding.root.visibility = View.GONE
        } else {
            viewBinding.root.visibility = View.VISIBLE
            ExposeTrack.setUiTrackable(viewBinding.dividerView, book)
            viewBinding.coverImage.loadImage(book.cover) {
                placeholder(R.drawable.book_cover_placeholder)
            }
            viewBinding.ratingText.text = book.desc
            viewBinding.authorText.text = book.author
            viewBinding.titleText.text = book.name
            viewBinding.countText.text = book.score.toString()
        }
        // The click is set in both branches. With no book, the captured null makes the click do
        // nothing.
        viewBinding.root.withDebounceClick {
            book?.let { onBookClickListener.invoke(viewBinding.dividerView, it) }
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ChannelBookCardHolder {
        return ChannelBookCardHolder(BookTitleBinding.inflate(inflater, parent, false))
    }

    internal class ChannelBookCardHolder(val viewBinding: BookTitleBinding) :
        ExposeViewHolder(viewBinding.root, viewBinding.dividerView)
}
