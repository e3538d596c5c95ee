/*
 * Renders one ChannelBook into an AvatarTextBinding row: the cover is loaded into the image with a
 * placeholder, the name is set as text, and a click forwards the book to the supplied listener.
 * HorizontalBookListBinder registers this binder for ChannelBook items, so clicks and exposure in
 * the horizontal list reach the listeners given to that binder.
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
import app.ui.binding.AvatarTextBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import image.loadImage
import res.DrawableRes2

class BookItemBinder(
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit,
) : BaseExposeAdapter<ChannelBook, BookItemBinder.BookViewHolder>() {

    override fun onBindViewHolder(holder: BookViewHolder, item: ChannelBook) {
        // The holder is linked to the current item on every bind, so a recycled holder is tied to
        // its new book and not the one it showed before.
        ExposeTrack.setUiTrackable(holder, item)
        val binding = holder.viewBinding
        binding.shapeableImage.loadImage(item.cover) {
            placeholder(DrawableRes2.bookCoverPlaceholder)
        }
        binding.avatarText.text = item.name
        // The click handler is set again on each bind and captures this item, so a reused row
        // never reports the previous book.
        binding.root.withDebounceClick {
            // The listener gets the holder's exposeView, not the clicked root.
            onBookClickListener(holder.exposeView, item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BookViewHolder {
        val binding = AvatarTextBinding.inflate(inflater, parent, false)
        return BookViewHolder(binding)
    }

    class BookViewHolder(val viewBinding: AvatarTextBinding) : ExposeViewHolder(viewBinding.root)
}
