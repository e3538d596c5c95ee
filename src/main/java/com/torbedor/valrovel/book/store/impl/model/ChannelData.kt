package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcel
import android.os.Parcelable
import app.channel.bookstore.DiffItem
import com.google.gson.annotations.SerializedName

data class ChannelData(
    @SerializedName("data")
    val dataList: List<ChannelRegionData> = emptyList(),
    @SerializedName("page")
    val page: Paging? = null,
    @SerializedName("feed")
    val feed: String? = null,
    @SerializedName("section_cursor")
    var sectionCursor: String? = null,
    @Transient
    var uiList: List<DiffItem<*>> = emptyList(),
    @Transient
    var validDataSize: Int = 0
) : Parcelable {

    /**
     * Only dataList, page and validDataSize are read back; every other field comes back as its
     * default.
     */
    companion object CREATOR : Parcelable.Creator<ChannelData> {

        // Entries that are not ChannelRegionData are dropped
        private fun Parcel.readDataList(): List<ChannelRegionData> {
            // The count comes first, matching the writeInt in writeToParcel.
            val size = readInt()
            val list =
                ArrayList<ChannelRegionData?>(size).apply {
                    repeat(size) {
                        add(
                            readParcelable<Parcelable>(ChannelRegionData::class.java.classLoader) as? ChannelRegionData
                        )
                    }
                }
            // Because of the filter, the restored list can be shorter than the count that was
            // written.
            return list.filterNotNull()
        }

        override fun createFromParcel(parcel: Parcel): ChannelData {
            return ChannelData(
                dataList = parcel.readDataList(),
                page = parcel.readParcelable(Paging::class.java.classLoader),
                validDataSize = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ChannelData?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * The write order must match createFromParcel: count, each region, page, then validDataSize.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeInt(dataList.size)
        dataList.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeParcelable(page, flags)
        parcel.writeInt(validDataSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Marks every region (and the books in it) unexposed again, so the next exposure check reports
     * them anew.
     */
    fun resetExposeState() {
        dataList.forEach { it.forceExpose() }
    }

    data class Response(
        @SerializedName("code")
        val code: Int? = 0,
        @SerializedName("msg")
        val msg: String? = "",
        @SerializedName("body")
        val body: ChannelData? = null
    )
}
