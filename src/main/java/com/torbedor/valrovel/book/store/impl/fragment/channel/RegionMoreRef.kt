/*
 * Adapts BookChannelFragment.onClickReginMoreClick to a (View, ChannelRegionData.Section) function
 * object, forwarding both arguments unchanged.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData

/**
 * Keeps the fragment reachable while held.
 */
internal class RegionMoreRef(private val receiver: BookChannelFragment) : (View, ChannelRegionData.Section) -> Unit {
    override fun invoke(view: View, section: ChannelRegionData.Section) {
        receiver.onClickReginMoreClick(view, section)
    }
}
