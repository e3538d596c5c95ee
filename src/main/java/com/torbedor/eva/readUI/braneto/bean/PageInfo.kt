/*
 * Pagination cursor read from JSON fields last_id and has_next, made Parcelable by hand.
 */
package com.torbedor.eva.readUI.braneto.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonField

data class PageInfo(
    @JsonField("last_id") val lastId: String,
    @JsonField("has_next") val hasNext: Boolean
) : Parcelable {

    class PageInfoCreator : Parcelable.Creator<PageInfo> {
        /**
         * Fields must be read in the order writeToParcel writes them: string first, then int.
         */
        override fun createFromParcel(source: Parcel) = PageInfo(
            source.readString()!!,
            source.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<PageInfo>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(lastId)
        dest.writeInt(if (hasNext) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageInfo> = PageInfoCreator()
    }
}
