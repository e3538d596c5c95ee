/*
 * Binds ranked books into list items whose width is derived from the screen width. Each bind marks
 * the holder for exposure tracking, writes the book's rank from its adapter position and wires a
 * debounced click that reports the holder's exposure view together with the book.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import app.ui.binding.RankBookBinding
import app.device.AppContext
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.device.ScreenUtils

class RankBookAdapter2(
    private val onBookClickListener: (onlickView: View, item: ChannelBook) -> Unit,
    viewExposedListener: ((exposeView: View, resume: PageResume) -> Unit),
) : BaseExposeAdapter<ChannelBook, RankBookAdapter2.RankBookViewHolder>() {

    override val viewExposedListener = viewExposedListener
    override fun onBindViewHolder(holder: RankBookViewHolder, item: ChannelBook) {
        ExposeTrack.setUiTrackable(holder, item)
        val context = AppContext.context
        // item width is the screen width minus 112dp
        val itemWidth =
            ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 4.0 * 28.0)
        // The inflated root already has layout params because inflation receives the parent with
        // attachToRoot false, so only the width is overwritten.
        holder.viewBinding.root.layoutParams.width = itemWidth

        // Rank is one-based and written onto the item itself before binding, so position 0 shows
        // rank 1 and position 4 shows rank 5.
        item.rankIndex = holder.bindingAdapterPosition + 1
        holder.viewBinding.rankBookView.bindData(item)
        holder.viewBinding.root.withDebounceClick {
            // The callback receives holder.exposeView rather than the clicked root.
            onBookClickListener.invoke(holder.exposeView, item)
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RankBookViewHolder {
        return RankBookViewHolder(
            RankBookBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    class RankBookViewHolder(val viewBinding: RankBookBinding) : ExposeViewHolder(viewBinding.root)
}
