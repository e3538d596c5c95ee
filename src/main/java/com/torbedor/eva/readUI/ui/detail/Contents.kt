/*
 * Pairs a content string with a Long time, parsed by Gson from the content and time keys, and
 * writes both to a Parcel in that order so the pair can be passed between components.
 */
package com.torbedor.eva.readUI.ui.detail

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Contents(@SerializedName("content") val content: String,
                    @SerializedName("time") val time: Long) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(content)
        out.writeLong(time)
    }

    class ContentsCreator : Parcelable.Creator<Contents> {
        override fun createFromParcel(parcel: Parcel): Contents {
            // The read order must mirror writeToParcel, the string first and then the Long, or the
            // values come back shifted.
            return Contents(parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<Contents?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Contents> = ContentsCreator()
    }
}
