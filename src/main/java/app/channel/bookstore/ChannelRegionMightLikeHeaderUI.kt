/*
 * Wraps channel region data as a diffable header item; both checks require the other item to be
 * this same wrapper type, then defer to the wrapped data's own check.
 */
package app.channel.bookstore

import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData

data class ChannelRegionMightLikeHeaderUI(
    override val data: ChannelRegionData,
) : DiffItem<ChannelRegionData> {
    override fun areContentsTheSame(other: Any?) = other is ChannelRegionMightLikeHeaderUI && data.areContentsTheSame(other)
    override fun areItemsTheSame(other: Any?) = other is ChannelRegionMightLikeHeaderUI && data.areItemsTheSame(other)
}
