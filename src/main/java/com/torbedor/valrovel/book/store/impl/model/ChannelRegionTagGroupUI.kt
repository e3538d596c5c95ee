/*
 * Wraps a tag group with its position for diffing; both checks fail for any other type, require
 * the same index, and then defer to the tag group's own comparison.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

data class ChannelRegionTagGroupUI(override val data: ChannelRegionData.TagGroup, val index: Int) :
    DiffItem<ChannelRegionData.TagGroup> {

    override fun areItemsTheSame(o: Any?): Boolean {
        if (o is ChannelRegionTagGroupUI) {
            // The same group at a different position counts as a different item.
            if (index != o.index) {
                return false
            }

            return data.areItemsTheSame(o.data)
        }

        return false
    }

    override fun areContentsTheSame(o: Any?): Boolean {
        if (o is ChannelRegionTagGroupUI) {
            if (index != o.index) {
                return false
            }
            return data.areContentsTheSame(o.data)
        }
        return false
    }

}
