/*
 * Marks a region of an unrecognized type; both checks always return false, so a diff never matches
 * it, even against an equal copy of itself.
 */
package com.torbedor.valrovel.book.store.impl.model

import app.channel.bookstore.DiffItem

/**
 * 未知的类型
 */
data class ChannelRegionUnKnowUI(override val data: ChannelRegionData.UnknowTypeData, val index: Int) :
    DiffItem<ChannelRegionData.UnknowTypeData> {
    override fun areItemsTheSame(o: Any?): Boolean {
        return false
    }

    override fun areContentsTheSame(o: Any?): Boolean {
        return false
    }
}
