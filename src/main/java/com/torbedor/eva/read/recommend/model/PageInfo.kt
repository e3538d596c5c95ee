/*
 * Carries the paging cursor of a recommendation response, filled from the JSON keys last_id and
 * has_next, and moves it between Android components as a Parcel.
 */
package com.torbedor.eva.read.recommend.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PageInfo(@SerializedName("last_id") val lastId: String? = null,
                    @SerializedName("has_next") val hasNext: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageInfo> = PageInfoCreator()
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(lastId)
        // The flag is written as an int, 1 for true and 0 for false; createFromParcel treats any
        // nonzero value as true and reads the string first, mirroring this order.
        dest.writeInt(if (hasNext) 1 else 0)
    }

    class PageInfoCreator : Parcelable.Creator<PageInfo> {
        override fun createFromParcel(source: Parcel): PageInfo = PageInfo(source.readString(), source.readInt() != 0)
        override fun newArray(size: Int): Array<PageInfo?> = arrayOfNulls(size)
    }
}
