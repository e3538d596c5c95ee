/*
 * Binds banner items to card views in an exposure-tracked list. Each bind registers the item with
 * ExposeTrack, rounds the card, loads the image with a placeholder, and sets a click handler that
 * calls the constructor callback.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import banner.BannerItemBinding
import com.torbedor.base.banner.BannerItem
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import image.loadImage
import res.DrawableRes2
import app.util.ViewUtils

class BannerAdapter2(
    private val onBannerClick: (View, BannerItem) -> Unit,
    override val viewExposedListener: ((View, PageResume) -> Unit),
) : BaseExposeAdapter<BannerItem, BannerAdapter2.BannerViewHolder>() {

    class BannerViewHolder(val viewBinding: BannerItemBinding) : ExposeViewHolder(viewBinding.root)

    override fun onBindViewHolder(holder: BannerViewHolder, item: BannerItem) {

        /**
         * This runs on every bind, so a recycled holder is tracked against the item it now shows.
         */
        ExposeTrack.setUiTrackable(holder, item)
        holder.viewBinding.run {
            cardView.setRadius(ViewUtils.dpToPx(16f))
            imageView.loadImage(item.image) {
                placeholder(DrawableRes2.bannerPlaceholder)
            }

            root.withDebounceClick {
                // The callback gets the holder's exposeView, not the clicked root. The lambda
                // captures this bind's item, and each rebind replaces it.
                onBannerClick(holder.exposeView, item)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        val viewBinding = BannerItemBinding.inflate(inflater, parent, false)
        return BannerViewHolder(viewBinding)
    }

}
