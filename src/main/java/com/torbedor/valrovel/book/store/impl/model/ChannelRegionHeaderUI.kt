/*
 * Wraps region data as a header with a selected index. Identity comes from the data alone, while
 * content also needs a matching selection.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

data class ChannelRegionHeaderUI(
    override val data: ChannelRegionData,
    var selectedIndex: Int = 0
) : DiffItem<ChannelRegionData> {
    override fun areItemsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionHeaderUI -> {
                data.areItemsTheSame(item.data)
            }
            else -> false
        }
    }

    override fun areContentsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionHeaderUI -> {
                if (selectedIndex != item.selectedIndex) return false
                // Only section group data carries its own selectedIndex, so other data types skip
                // this check. A group at 2 behind a header at 1 reads as changed.
                if (data is ChannelRegionData.SectionGroup &&
                    selectedIndex != data.selectedIndex
                ) {
                    return false
                }
                data.areContentsTheSame(item.data)
            }
            else -> false
        }
    }
}
