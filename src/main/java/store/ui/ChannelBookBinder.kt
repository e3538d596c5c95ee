/*
 * Fills a book card with one ChannelBook: its cover (with a placeholder), title, description,
 * score and keyword text, hiding the keyword line when there are no keywords. On each bind the
 * holder is registered with exposure tracking and the card width is set. A debounced click passes
 * the holder's expose view and the book to the click callback.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.channel.bookstore.toTagStr
import app.common.view.withDebounceClick
import app.dimen.getDp
import app.ui.binding.BookCardBinding
import bookstore.R
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import image.loadImage

class ChannelBookBinder(
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) :
    BaseExposeAdapter<ChannelBook, ChannelBookBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: ChannelBook) {
        // Runs on every bind because a recycled holder still carries the previous book.
        ExposeTrack.setUiTrackable(holder, item)
        holder.viewBinding.apply {
            coverImage.loadImage(item.cover) { placeholder(R.drawable.cover_placeholder) }
            titleText.text = item.name
            subtitleText.text = item.desc
            ratingText.text = item.score.toString()
            item.keywords.orEmpty().let {
                // Null keywords are treated like an empty list, so both cases hide the keyword
                // line.
                if (it.isEmpty()) {
                    countText.visibility = View.GONE
                } else {
                    countText.visibility = View.VISIBLE
                    countText.text = it.toTagStr(0, 3)
                }
            }
            // A section holding a single book lets the card fill the row
            (root.layoutParams)?.let {
                // When channelBooks has exactly one entry, the width is MATCH_PARENT; when it is
                // null or has any other size, 315dp is converted and truncated to pixels.
                val width = (if (item.channelBooks?.size == 1) ViewGroup.LayoutParams.MATCH_PARENT else 315f.getDp().toInt())
                // Writing the params back only on change avoids a layout request on every bind.
                if (width != it.width) {
                    it.width = width
                    root.layoutParams = it
                }
            }
        }.root.withDebounceClick { onBookClickListener.invoke(holder.exposeView, item) }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            BookCardBinding.inflate(inflater, parent, false)
        )
    }

    class ViewHolder(
        val viewBinding: BookCardBinding
    ) : ExposeViewHolder(viewBinding.root)
}
