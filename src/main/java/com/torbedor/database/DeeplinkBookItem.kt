package com.torbedor.database

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "table_deeplink_book")
data class DeeplinkBookItem(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Int = 0,

    @ColumnInfo(name = "book_id")
    val bookId: String = "",


    @ColumnInfo(name = "reward_time")
    val rewardTime: Long = 0
) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(id)
            writeString(bookId)
            writeLong(rewardTime)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DeeplinkBookItem> = DeeplinkBookItemCreator()
    }

    class DeeplinkBookItemCreator : Parcelable.Creator<DeeplinkBookItem> {
        override fun createFromParcel(parcel: Parcel): DeeplinkBookItem =
            parcel.run {
                // readString() is asserted non-null because bookId cannot be null, and the reads
                // must follow the int, string, long order of writeToParcel.
                DeeplinkBookItem(
                    this.readInt(), this.readString()!!, this.readLong()
                )
            }

        override fun newArray(size: Int): Array<out DeeplinkBookItem?> {
            return arrayOfNulls(size)
        }
    }
}
