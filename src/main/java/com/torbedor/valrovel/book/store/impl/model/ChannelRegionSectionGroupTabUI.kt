/*
 * Wraps a section group as a tab strip with a selected index. Identity follows the group data
 * alone, while content also follows the selection.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

data class ChannelRegionSectionGroupTabUI(
    override val data: ChannelRegionData.SectionGroup,
    var selectedIndex: Int = 0
) : DiffItem<ChannelRegionData.SectionGroup> {
    override fun areItemsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionSectionGroupTabUI -> {
                data.areItemsTheSame(item.data)
            }
            else -> false
        }
    }

    override fun areContentsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionSectionGroupTabUI -> {
                // Equal only if both tabs share selectedIndex and it matches data.selectedIndex,
                // so a tab left at 0 over data at 3 reads as changed.
                selectedIndex == item.selectedIndex &&
                        selectedIndex == data.selectedIndex &&
                        data.areContentsTheSame(item.data)
            }
            else -> false
        }
    }
}
