/*
 * Packs the data for resuming a book (id, name, chapName and coverUrl plus a flag) into a Parcel,
 * and rebuilds it through CREATOR. Both sides use the same field order.
 */
package com.torbedor.valrovel.reader.api

import android.os.Parcel
import android.os.Parcelable

/**
 * 继续阅读数据
 */
data class ContinueReadData(
    val id: Int,
    val name: String,
    val chapName: String,
    val coverUrl: String,
    val isBraneTo: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(chapName)
        out.writeString(coverUrl)
        // The flag is written with writeInt as 1 or 0, and any nonzero value reads back as true.
        out.writeInt(if (isBraneTo) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContinueReadData> = object : Parcelable.Creator<ContinueReadData> {
            // All three strings are asserted non-null, so a parcel carrying null in any of them
            // throws NullPointerException here.
            override fun createFromParcel(parcel: Parcel): ContinueReadData {
                return ContinueReadData(
                    id = parcel.readInt(),
                    name = parcel.readString()!!,
                    chapName = parcel.readString()!!,
                    coverUrl = parcel.readString()!!,
                    isBraneTo = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ContinueReadData?> = arrayOfNulls(size)
        }
    }
}
