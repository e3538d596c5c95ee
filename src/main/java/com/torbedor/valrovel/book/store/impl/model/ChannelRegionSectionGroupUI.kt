/*
 * Wraps a section group with its list position and a selected index. Identity needs an equal index
 * and equal data identity, and content also needs a matching selection.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

data class ChannelRegionSectionGroupUI(
    override val data: ChannelRegionData.SectionGroup,
    val index: Int,
    var selectedIndex: Int = 0
) : DiffItem<ChannelRegionData.SectionGroup> {
    override fun areItemsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionSectionGroupUI -> {
                index == item.index && data.areItemsTheSame(item.data)
            }

            else -> false
        }
    }

    override fun areContentsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionSectionGroupUI -> {
                // All four conditions must hold. With index 2 on both, selectedIndex 1 on both and
                // data.selectedIndex 0, the result is false.
                index == item.index &&
                        selectedIndex == item.selectedIndex &&
                        selectedIndex == data.selectedIndex &&
                        data.areContentsTheSame(item.data)
            }
            else -> false
        }
    }
}
