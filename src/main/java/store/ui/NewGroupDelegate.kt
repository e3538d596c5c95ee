/*
 * Fills a grid of four fixed slots, each a row with a label and an icon, from the first four
 * banner items of a ChannelRegionBannerUI. onBindViewHolder walks slot indexes 0 to 3. A slot with
 * a matching banner item is shown, filled and given a debounced click, and a slot past the end of
 * the list is set GONE. Clicks report the holder's exposeView, a 1-based position, the banner item
 * and the item's style through onNewGroupClickListener. The holder itself is registered as
 * trackable before any slot is bound.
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
import app.ui.binding.IconGridBinding
import callback.ClickTrackFunction
import com.torbedor.base.banner.BannerItem
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionBannerUI
import image.loadImage

/**
 * 4个图标网格
 */
class NewGroupDelegate(
    private val onNewGroupClickListener: ClickTrackFunction<View, Int, BannerItem, String?, Unit>,
    override val viewExposedListener: (view: View, resume: PageResume) -> Unit
) : BaseExposeAdapter<ChannelRegionBannerUI, NewGroupDelegate.NewGroupViewHolder>() {

    override fun onBindViewHolder(holder: NewGroupViewHolder, item: ChannelRegionBannerUI) {
        // The holder, not only its itemView, is registered as trackable with the item's data.
        ExposeTrack.setUiTrackable(holder, item.data)
        holder.viewBinding.let { viewBinding ->
            val bannerItems = item.data.bannerItems
            // With null bannerItems the bind stops here, and no slot's visibility or click is
            // changed.
            bannerItems ?: return@let
            // For example, with two banner items slots 1 and 2 are shown and slots 3 and 4 are set
            // GONE. Items beyond the fourth are never shown.
            for (index in 0..3) {
                // The size check guards the index lookup, so a shorter list never reads past its
                // end.
                if (bannerItems.size > index) {
                    val bannerItem = bannerItems[index]
                    when (index) {
                        0 -> {
                            // Visibility is set back to VISIBLE because an earlier bind with fewer
                            // items may have set this reused slot GONE.
                            viewBinding.row1.visibility = View.VISIBLE
                            viewBinding.label1.text = bannerItem.title
                            viewBinding.icon1.loadImage(bannerItem.image)
                            viewBinding.row1.withDebounceClick {
                                // index + 1 makes the reported position 1-based: slot row1 reports
                                // 1 and row4 reports 4. The same pattern repeats for the other
                                // slots.
                                onNewGroupClickListener.invoke(
                                    holder.exposeView,
                                    index + 1,
                                    bannerItem,
                                    item.data.style
                                )
                            }
                        }
                        1 -> {
                            viewBinding.row2.visibility = View.VISIBLE
                            viewBinding.label2.text = bannerItem.title
                            viewBinding.icon2.loadImage(bannerItem.image)
                            viewBinding.row2.withDebounceClick {
                                onNewGroupClickListener.invoke(
                                    holder.exposeView,
                                    index + 1,
                                    bannerItem,
                                    item.data.style
                                )
                            }
                        }
                        2 -> {
                            viewBinding.row3.visibility = View.VISIBLE
                            viewBinding.label3.text = bannerItem.title
                            viewBinding.icon3.loadImage(bannerItem.image)
                            viewBinding.row3.withDebounceClick {
                                onNewGroupClickListener.invoke(
                                    holder.exposeView,
                                    index + 1,
                                    bannerItem,
                                    item.data.style
                                )
                            }
                        }
                        3 -> {
                            viewBinding.row4.visibility = View.VISIBLE
                            viewBinding.label4.text = bannerItem.title
                            viewBinding.icon4.loadImage(bannerItem.image)
                            viewBinding.row4.withDebounceClick {
                                onNewGroupClickListener.invoke(
                                    holder.exposeView,
                                    index + 1,
                                    bannerItem,
                                    item.data.style
                                )
                            }
                        }
                    }
                } else {
                    // Slots without data are set GONE, so they take no space in the grid.
                    when (index) {
                        0 -> {
                            viewBinding.row1.visibility = View.GONE
                        }
                        1 -> {
                            viewBinding.row2.visibility = View.GONE
                        }
                        2 -> {
                            viewBinding.row3.visibility = View.GONE
                        }
                        3 -> {
                            viewBinding.row4.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * The binding is inflated without attaching it to the parent, leaving attachment to the list.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NewGroupViewHolder {
        val viewBinding = IconGridBinding.inflate(inflater, parent, false)
        return NewGroupViewHolder(viewBinding)
    }

    class NewGroupViewHolder(val viewBinding: IconGridBinding): ExposeViewHolder(viewBinding.root)
}
