/*
 * Holds a recommended book's id, title and image URL and implements Parcelable by hand.
 */
package com.torbedor.valrovel.book.store.api

import android.os.Parcel
import android.os.Parcelable

data class RecommendBook(
    val bookId: String = "",
    val title: String = "",
    val imageUrl: String = "",
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookId)
        dest.writeString(title)
        dest.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendBook> = RecommendBookCreator()
    }

    class RecommendBookCreator : Parcelable.Creator<RecommendBook> {
        /**
         * Reads strings in the order writeToParcel wrote them; changing one order without the
         * other swaps fields.
         */
        override fun createFromParcel(parcel: Parcel): RecommendBook = RecommendBook(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<RecommendBook?> = arrayOfNulls(size)
    }
}
