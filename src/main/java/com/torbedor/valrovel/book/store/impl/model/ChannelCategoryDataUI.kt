/*
 * Wraps a category group for a diffed list and adds the selected nav and tag indexes and a
 * category type. Item identity comes from the wrapped data alone. Content equality also checks the
 * selections.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

data class ChannelCategoryDataUI(
    override val data: ChannelRegionData.CategoryGroupData,
    var selectedNavIndex: Int = 0,
    var selectedTagIndex: Int = 0,
    var categoryType: Int = 0
) :
    DiffItem<ChannelRegionData.CategoryGroupData> {

    override fun areContentsTheSame(other: Any?): Boolean {

        if (other == null || other !is ChannelCategoryDataUI) return false
        if (selectedNavIndex != other.selectedNavIndex) return false
        // A selection that differs from the one stored in the wrapped data counts as changed, even
        // when both wrappers agree.
        if (selectedNavIndex != data.selectedNavIndex) return false
        if (selectedTagIndex != other.selectedTagIndex) return false
        if (selectedTagIndex != data.selectedTagIndex) return false
        return data.areContentsTheSame(other.data)
    }

    override fun areItemsTheSame(other: Any?): Boolean {
        if (other == null || other !is ChannelCategoryDataUI) return false
        return data.areItemsTheSame(other.data)
    }
}
