/*
 * Holds a book's cover image reference, taken from the "pic_300_400" JSON field, and makes it
 * Parcelable as a single nullable string.
 */
package com.torbedor.eva.readUI.ui.detail

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BookCovers(
    @SerializedName("pic_300_400")
    val cover: String? = null,
): Parcelable {
    private constructor(parcel: Parcel): this(
        cover = parcel.readString(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cover)
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<BookCovers> {
            override fun createFromParcel(parcel: Parcel) = BookCovers(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BookCovers>(size)
        }
    }
}
