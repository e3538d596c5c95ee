/*
 * Renders a region header card. Each bound item's data is registered with ExposeTrack against the
 * card's item view. The title shows a region name resolved in the scope of ChannelRegionData.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.channel.bookstore.ChannelRegionMightLikeHeaderUI
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding.TitleCardBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData

class RankRegionBinder(override val viewExposedListener: (View, PageResume) -> Unit) :
    BaseExposeAdapter<ChannelRegionMightLikeHeaderUI, RankRegionBinder.RankRegionViewHolder>() {

    override fun onBindViewHolder(holder: RankRegionViewHolder, item: ChannelRegionMightLikeHeaderUI) {
        // Tracks holder.itemView itself rather than the holder.
        ExposeTrack.setUiTrackable(holder.itemView, item.data)
        // ChannelRegionData is used as the receiver of with, so its member extension getRegionName
        // can be called on item.data.
        holder.viewBinding.titleText.text = with(ChannelRegionData) { item.data.getRegionName() }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RankRegionViewHolder {
        // The view is inflated with the parent only for layout params. The RecyclerView attaches
        // it later.
        return RankRegionViewHolder(TitleCardBinding.inflate(inflater, parent, false))
    }

    class RankRegionViewHolder(val viewBinding: TitleCardBinding) : ExposeViewHolder(viewBinding.root)
}
