/*
 * Binds one banner entry inside the looping pager: it inflates a card, rounds its corners, loads
 * the banner image with a placeholder, and sends debounced taps to the supplied callback.
 * BannerListDelegate registers this delegate with its LoopBannerAdapter and hands down both of its
 * own callbacks unchanged. Each bind also pairs the holder with the item through ExposeTrack.
 */
package app.home.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bannerbinding.BannerItemBinding
import com.torbedor.base.banner.BannerItem
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import image.loadImage
import res.DrawableRes
import app.util.ViewUtils
import app.common.view.withDebounceClick

class BannerItemDelegate(
    private val onBannerClick: (View, BannerItem) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeAdapter<BannerItem, BannerItemDelegate.BannerItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerItemViewHolder {
        val binding = BannerItemBinding.inflate(inflater, parent, false)
        return BannerItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BannerItemViewHolder, item: BannerItem) {
        // Runs on every bind because holders are recycled, so the pairing always follows the
        // banner now shown.
        ExposeTrack.setUiTrackable(holder, item)
        val binding = holder.viewBinding
        // CardView radius is in pixels, so 10 is converted from dp first.
        binding.card.radius = ViewUtils.dpToPx(10).toFloat()
        binding.imageView.loadImage(item.image) {
            placeholder(DrawableRes.imagePlaceholder)
        }
        // The callback receives holder.exposeView rather than the tapped view, and the listener is
        // replaced on each bind so it captures the current item.
        binding.root.withDebounceClick { view ->
            onBannerClick.invoke(holder.exposeView, item)
        }
    }

    class BannerItemViewHolder(val viewBinding: BannerItemBinding) : ExposeViewHolder(viewBinding.root)
}
