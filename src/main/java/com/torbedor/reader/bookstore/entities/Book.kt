/*
 * Room entity for the book table that can also travel through a Parcel. The constructor,
 * createFromParcel and writeToParcel all use one field order: id, name and authorName as strings,
 * then chapterCount and wordCount as ints. Changing one of them without the others misreads the
 * parcel.
 */
package com.torbedor.reader.bookstore.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on name plus authorName rejects a second row with the same pair even when the
 * id differs.
 */
@Entity(tableName = "book", indices = [Index("name", "authorName", unique = true)])
data class Book(
    @PrimaryKey @ColumnInfo(defaultValue = "") var id: String = "",
    @ColumnInfo(defaultValue = "") var name: String = "",
    @ColumnInfo(defaultValue = "") var authorName: String = "",
    @ColumnInfo(defaultValue = "0") var chapterCount: Int = 0,
    @ColumnInfo(defaultValue = "0") var wordCount: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Book> {
            // readString()!! throws on a null string, and writeToParcel writes only non-null
            // properties.
            override fun createFromParcel(parcel: Parcel) = Book(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<Book?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.let {
        it.writeString(id)
        it.writeString(name)
        it.writeString(authorName)
        it.writeInt(chapterCount)
        it.writeInt(wordCount)
    }
}
