/*
 * Binds a ChannelRegionBannerUI item into the looping banner pager built by the base delegate. The
 * adapter gets a BannerItem renderer that carries the click and exposure callbacks. Each bind then
 * loads up to eight banners and resizes and repositions the banner view.
 */
package store.ui

import android.view.View
import com.torbedor.base.banner.BannerItem
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionBannerUI
import app.banner.LoopBannerAdapter
import app.exposure.ExposeTrack
import app.exposure.PageResume

class BannerListDelegate(
    private val onBannerClick: (View, BannerItem) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BannerViewPagerDelegate<ChannelRegionBannerUI>() {
    override fun onAdapterCreated(adapter: LoopBannerAdapter) {
        adapter?.register(BannerItem::class.java, BannerAdapter2(onBannerClick, viewExposedListener))
    }

    override fun onBindViewHolder(
        holder: BannerViewHolder,
        item: ChannelRegionBannerUI
    ) {
        ExposeTrack.setUiTrackable(holder, item.data)
        holder.adapter ?: return
        // With an empty uiList the adapter keeps its previous items and the banner keeps its
        // position.
        if (item.data.uiList.isEmpty()) {
            return
        }
        // At most eight banners are shown, so twelve items become the first eight. A null
        // bannerItems gives an empty list.
        val finalList = item.data.bannerItems?.take(8)?.toMutableList()
            ?: mutableListOf()

        // The adapter is refreshed only when the contents differ, so rebinding identical data does
        // not redraw the pager.
        if (holder.adapter.items != finalList) {
            holder.adapter.items = finalList
            holder.adapter.notifyDataSetChanged()
        }

        holder.viewBinding.bannerView.setLayoutHeight(true)

        // realCount comes from the trimmed adapter list, not from uiList.
        holder.viewBinding.bannerView.realCount = holder.adapter.items.size
        if (item.data.isDelete) {
            // 删除
            holder.viewBinding.bannerView.setPointIndex()
        } else {
            holder.viewBinding.bannerView.resetViewData(holder.adapter.items.size)
        }
    }
}
