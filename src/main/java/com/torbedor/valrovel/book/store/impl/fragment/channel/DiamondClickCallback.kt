/*
 * Routes a click on a banner item to the channel fragment's onDiamondClick, passing the view,
 * index, item and region string through unchanged.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.base.banner.BannerItem
import callback.ClickTrackFunction

internal class DiamondClickCallback(
    private val receiver: BookChannelFragment
) : ClickTrackFunction<View, Int, BannerItem, String, Unit>{
    override fun invoke(view: View, index: Int, item: BannerItem, region: String) {
        return receiver.onDiamondClick(view, index, item, region)
    }
}
