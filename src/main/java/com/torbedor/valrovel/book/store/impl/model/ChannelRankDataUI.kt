/*
 * Wraps a rank group for diffing. Identity comes from the wrapped data alone. Content also depends
 * on the selected index, and rankDataType is used in neither check.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

data class ChannelRankDataUI(
    override val data: ChannelRegionData.RankGroupData,
    var selectedIndex: Int = 0,
    var rankDataType: Int = 0
) : DiffItem<ChannelRegionData.RankGroupData> {
    override fun areItemsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRankDataUI -> {
                data.areItemsTheSame(item.data)
            }
            else -> false
        }
    }

    override fun areContentsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRankDataUI -> {
                // Requires both wrappers to have the same selectedIndex and this one's to equal
                // data.selectedIndex, so values 1, 1 and 0 give false.
                selectedIndex == item.selectedIndex &&
                        selectedIndex == data.selectedIndex &&
                        data.areContentsTheSame(item.data)
            }
            else -> false
        }
    }
}
