package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.base.banner.BannerItem
import callback.ClickTrackFunction

/**
 * Adapts onDiamondClick to ClickTrackFunction, passing all four arguments through in the same
 * order.
 */
internal class DiamondClickCallback(
    private val receiver: BookChannelFragment
) : ClickTrackFunction<View, Int, BannerItem, String, Unit>{
    override fun invoke(p1: View, p2: Int, p3: BannerItem, p4: String) {
        return receiver.onDiamondClick(p1, p2, p3, p4)
    }
}
