/*
 * A contract for list items that wrap channel region data and expose item and content equality
 * checks for diffing.
 */
package app.channel.bookstore

import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData

interface DiffItem<Data : ChannelRegionData> {
    fun areContentsTheSame(other: Any?): Boolean
    fun areItemsTheSame(other: Any?): Boolean
    val data: Data
}
