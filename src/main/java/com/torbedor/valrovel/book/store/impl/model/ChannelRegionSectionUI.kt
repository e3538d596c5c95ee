/*
 * Wraps a section with its list position. Identity needs an equal index and equal data identity,
 * and content normally compares the index and the section data.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

data class ChannelRegionSectionUI(
    override val data: ChannelRegionData.Section,
    val index: Int
) : DiffItem<ChannelRegionData.Section> {
    override fun areItemsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionSectionUI -> {
                index == item.index && data.areItemsTheSame(item.data)
            }
            else -> {
                false
            }
        }
    }

    /**
     * The style test runs before the type check, so these sections compare unequal even to
     * themselves or to a non-section item. areItemsTheSame can still report them as the same item.
     */
    override fun areContentsTheSame(item: Any?): Boolean {
        // Sections in these styles are always treated as changed
        if (
            data.style == "SECTION_STYPE_2ROWS_4COLUMNS" ||
            data.style == "billboard_1_4_abord" ||
            data.style == "billboard_2_4_new"
        ) return false
        return when (item) {
            is ChannelRegionSectionUI -> {
                index == item.index && data.areContentsTheSame(item.data)
            }

            else -> {
                false
            }
        }
    }


}
