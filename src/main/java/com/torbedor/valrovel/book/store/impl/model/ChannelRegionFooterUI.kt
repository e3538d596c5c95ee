/*
 * Wraps any region data as a footer entry and passes both comparisons straight to that data, so
 * footer identity and content are the data's.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

data class ChannelRegionFooterUI(
    override val data: ChannelRegionData
) : DiffItem<ChannelRegionData> {
    override fun areItemsTheSame(item: Any?): Boolean = when (item) {
        is ChannelRegionFooterUI -> {
            data.areItemsTheSame(item.data)
        }

        else -> false
    }

    override fun areContentsTheSame(item: Any?): Boolean = when (item) {
        is ChannelRegionFooterUI -> {
            data.areContentsTheSame(item.data)
        }

        else -> false
    }

}
