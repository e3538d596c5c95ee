/*
 * Room row for one recommended book that can also travel in a Parcel: writeToParcel writes id,
 * bookId, title, imageUrl and shown in that order, and Creator reads them back in the same order,
 * since Parcel data is positional.
 */
package com.torbedor.valrovel.book.store.impl.database

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "table_recommend_book")
data class RecommendBookItem(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id :Int=0,
    @ColumnInfo(name = "book_id")
    val bookId :String = "",
    @ColumnInfo(name = "title")
    val title :String = "",
    @ColumnInfo(name = "image_url")
    val imageUrl :String = "",
    @ColumnInfo(name = "shown")
    var shown:Int=UN_SHOW
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(bookId)
        out.writeString(title)
        out.writeString(imageUrl)
        out.writeInt(shown)
    }

    companion object {
        const val UN_SHOW: Int = 0
        /**
         * Evaluates to 1, while UN_SHOW is 0, the default for new rows.
         */
        const val SHOWN: Int = UN_SHOW + 1

        @JvmField val CREATOR: Parcelable.Creator<RecommendBookItem> = Creator()
    }

    class Creator : Parcelable.Creator<RecommendBookItem> {
        override fun createFromParcel(parcel: Parcel): RecommendBookItem {
            return RecommendBookItem(
                id = parcel.readInt(),
                bookId = parcel.readString()!!,
                title = parcel.readString()!!,
                imageUrl = parcel.readString()!!,
                shown = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RecommendBookItem?> {
            return arrayOfNulls(size)
        }

    }
}
