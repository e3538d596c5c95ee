/*
 * Wraps VIP channel data as a list item that diffing never treats as the same item or as having
 * the same contents.
 */
package app.channel.bookstore

import com.torbedor.valrovel.book.store.impl.model.ChannelVipData

data class ChannelVipUI(
    override val data: ChannelVipData,
) : DiffItem<ChannelVipData> {
    override fun areContentsTheSame(other: Any?): Boolean = false
    override fun areItemsTheSame(other: Any?): Boolean = false
}
