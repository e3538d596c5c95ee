/*
 * Lists ChannelBook items as rank rows built in code as RankBookView, with the padding set once
 * when each view is created. Each bind tags the book on the holder for exposure tracking, writes
 * the rank into the book and has the view draw it. A click passes the holder's expose view and the
 * book to the listener.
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
import app.util.dpToPx
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.view.RankBookView

internal class RankBookAdapter(
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeAdapter<ChannelBook, RankBookAdapter.RankBookHolder>() {

    override fun onBindViewHolder(holder: RankBookHolder, item: ChannelBook) {
        ExposeTrack.setUiTrackable(holder, item)
        // The safe cast means the bind and the click are skipped if the item view is not a
        // RankBookView.
        val rankItemView = holder.itemView as? RankBookView
        // Displayed rank numbers start at 1
        item.rankIndex = holder.bindingAdapterPosition + 1
        rankItemView?.bindData(item)
        rankItemView?.withDebounceClick {
            onBookClickListener.invoke(holder.exposeView, item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RankBookHolder {
        val rankItemView = RankBookView(parent.context)
        rankItemView.setPadding(dpToPx(16), 0, dpToPx(15), dpToPx(12))
        return RankBookHolder(rankItemView)
    }

    internal class RankBookHolder(view: View) : ExposeViewHolder(view)
}
