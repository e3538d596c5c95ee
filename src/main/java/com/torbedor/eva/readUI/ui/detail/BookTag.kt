/*
 * Holds a tag's id and name parsed from JSON by Gson, and writes them to a Parcel, id first and
 * then name, so the tag can be passed between Android components.
 */
package com.torbedor.eva.readUI.ui.detail

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BookTag(@SerializedName("tag_id") val id: Int,
                   @SerializedName("tag_name") val name: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }

    class BookTagCreator : Parcelable.Creator<BookTag> {
        override fun createFromParcel(parcel: Parcel): BookTag {
            // Reads the values in write order; the !! relies on the name having been written
            // non-null, which the non-null name property ensures.
            return BookTag(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BookTag?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookTag> = BookTagCreator()
    }
}
