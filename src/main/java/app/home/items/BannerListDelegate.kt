/*
 * Shows a BannerInfo as a looping pager of banners. When the adapter is created, BannerItem
 * entries are routed to a BannerItemDelegate that shares this delegate's click and exposure
 * callbacks. On bind the list is trimmed to at most eight, the adapter data is swapped only when
 * it differs, and then the pager's count and position state are updated.
 */
package app.home.items

import android.view.View
import app.banner.BannerInfo
import app.banner.LoopBannerAdapter
import com.torbedor.base.banner.BannerItem
import app.exposure.ExposeTrack
import app.exposure.PageResume

class BannerListDelegate(
    private val onBannerClick: (View, BannerItem) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit,
) : ViewPagerItemDelegate<BannerInfo>() {

    override fun onAdapterCreated(adapter: LoopBannerAdapter) {
        adapter.register(
            BannerItem::class.java,
            BannerItemDelegate(onBannerClick, viewExposedListener)
        )
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, item: BannerInfo) {
        ExposeTrack.setUiTrackable(holder, item)

        val adapter = holder.adapter
        // A non-null empty list returns early and leaves the adapter's old items in place, while a
        // null list falls through and becomes an empty list.
        item.bannerItems?.let {
            if (it.isEmpty()) return
        }
        // 最多展示 8 个 banner
        val bannerItems = item.bannerItems?.take(8)?.toMutableList() ?: mutableListOf()
        // List equality compares element by element, so rebinding the same banners skips the full
        // refresh.
        if (adapter.items != bannerItems) {
            adapter.items = bannerItems
            adapter.notifyDataSetChanged()
        }
        holder.viewBinding.pager.setLayoutHeight(false)
        holder.viewBinding.pager.realCount = adapter.items.size
        // isDelete chooses between setPointIndex and resetViewData with the new count.
        if (item.isDelete) {
            holder.viewBinding.pager.setPointIndex()
        } else {
            holder.viewBinding.pager.resetViewData(adapter.items.size)
        }
    }
}
