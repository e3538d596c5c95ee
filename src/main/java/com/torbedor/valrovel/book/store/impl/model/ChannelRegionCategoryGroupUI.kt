/*
 * Wraps a category group together with its position. The identity and content checks each need an
 * equal index and then defer to the group data's own checks.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

data class ChannelRegionCategoryGroupUI(
    override val data: ChannelRegionData.CategoryGroup,
    val index: Int
) : DiffItem<ChannelRegionData.CategoryGroup> {
    /**
     * Any other wrapper type is never the same item, even if it holds the same data.
     */
    override fun areItemsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionCategoryGroupUI -> {
                index == item.index && data.areItemsTheSame(item.data)
            }

            else -> false
        }
    }

    override fun areContentsTheSame(item: Any?): Boolean {
        return when (item) {
            is ChannelRegionCategoryGroupUI -> {
                index == item.index && data.areContentsTheSame(item.data)
            }
            else -> false
        }
    }
}
