/*
 * Holds one author entry of a book, filled from JSON through Gson, and makes it Parcelable. The
 * parcel holds id, name and relation type, in that order; the private constructor must read them
 * in the same order.
 */
package com.torbedor.eva.readUI.ui.detail

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BookAuthor(
    @SerializedName("author_id")
    val id: Int,
    @SerializedName("author_name")
    val name: String,
    @SerializedName("relation_type")
    val type: Int,
): Parcelable {
    private constructor(parcel: Parcel): this(
        id = parcel.readInt(),
        name = parcel.readString()!!,
        type = parcel.readInt(),
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(type)
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<BookAuthor> {
            override fun createFromParcel(parcel: Parcel) = BookAuthor(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BookAuthor>(size)
        }

        const val TYPE_AUTHOR = 10
    }
}
