/*
 * Room entity for the chapter table, where each row belongs to a book through bookId, and it can
 * also travel through a Parcel. Parcel reads and writes share one order: id as long, bookId and
 * name as strings, chapterNum as int, author as string.
 */
package com.torbedor.reader.bookstore.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The foreign key ties bookId to book.id, so inserting a chapter without a matching book fails and
 * deleting a book deletes its chapters; the bookId index serves those checks.
 */
@Entity(
    tableName = "chapter",
    indices = [Index("name", "author"), Index("bookId")],
    foreignKeys = [ForeignKey(entity = Book::class, parentColumns = ["id"], childColumns = ["bookId"], onDelete = ForeignKey.CASCADE)]
)
/**
 * Leaving id at 0 lets Room generate the key on insert, since autoGenerate treats 0 as unset.
 */
data class Chapter(
    @PrimaryKey(autoGenerate = true) @ColumnInfo var id: Long = 0,
    @ColumnInfo var bookId: String = "",
    @ColumnInfo(defaultValue = "") var name: String = "",
    @ColumnInfo(defaultValue = "0") var chapterNum: Int = 0,
    @ColumnInfo(defaultValue = "") var author: String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Chapter> {
            override fun createFromParcel(parcel: Parcel) = Chapter(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Chapter>(size)
        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.let {
        it.writeLong(id)
        it.writeString(bookId)
        it.writeString(name)
        it.writeInt(chapterNum)
        it.writeString(author)
    }
}
