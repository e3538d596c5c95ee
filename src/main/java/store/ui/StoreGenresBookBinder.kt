/*
 * Binds ChannelBook items to genre cards. Each bind registers the holder with ExposeTrack, makes
 * the card visible, and fills genresBookView. It also sets a debounced root click that passes the
 * book and the holder's exposeView to the constructor listener. The class is open so a subclass
 * can add an exposure listener.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.ui.binding.GenresBookItemBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelBook

open class StoreGenresBookBinder(onBookClickListener: (ChannelBook, View) -> Unit) :
    BaseExposeAdapter<ChannelBook, StoreGenresBookBinder.GenresBookViewHolder>() {

    private val bookClickListener = onBookClickListener

    override fun onBindViewHolder(holder: GenresBookViewHolder, item: ChannelBook) {
        ExposeTrack.setUiTrackable(holder, item)
        holder.viewBinding.apply {
            // Set on every bind, so a reused card is always shown.
            root.visibility = View.VISIBLE
            genresBookView.bindData(item)
            root.withDebounceClick {
                // Reports the holder's exposeView, not the root the click was set on.
                bookClickListener.invoke(item, holder.exposeView)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GenresBookViewHolder {
        return GenresBookViewHolder(GenresBookItemBinding.inflate(inflater, parent, false))
    }

    class GenresBookViewHolder(val viewBinding: GenresBookItemBinding) : ExposeViewHolder(viewBinding.root)
}
