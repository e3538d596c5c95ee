/*
 * Wraps a banner together with its list position. Both the identity and content checks need the
 * same index before deferring to the banner data.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

data class ChannelRegionBannerUI(
    override val data: ChannelRegionData.Banner,
    val index: Int
) : DiffItem<ChannelRegionData.Banner> {
    override fun areItemsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionBannerUI -> {
                // The same banner moved from index 0 to index 1 counts as a different item.
                index == item.index && data.areItemsTheSame(item.data)
            }

            else -> false
        }
    }

    override fun areContentsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionBannerUI -> {
                index == item.index && data.areContentsTheSame(item.data)
            }

            else -> false
        }
    }
}
