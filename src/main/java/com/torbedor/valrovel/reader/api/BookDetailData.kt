/*
 * Carries a book's detail fields and makes them Parcelable so they can travel in an Intent or
 * Bundle. writeToParcel flattens the fields in one fixed order, and CREATOR reads them back in
 * exactly that order to rebuild an equal instance.
 */
package com.torbedor.valrovel.reader.api

import android.os.Parcel
import android.os.Parcelable

/**
 * 书籍详情数据（Parcelable）
 */
data class BookDetailData(
    val id: Int = 0,
    val name: String? = "",
    val cover: String? = null,
    val desc: String? = null,
    val author: String? = null,
    val tags: List<String> = emptyList(),
    val score: Float = 10.0f,
    val words: Int = 0,
    val chapterCount: Int = 0,
    val completeState: String = "",
    val isBraneTo: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Each write here is matched by position with a read in createFromParcel. Adding, removing or
     * reordering a field on only one side shifts every later read onto the wrong value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(cover)
        out.writeString(desc)
        out.writeString(author)
        out.writeStringList(tags)
        out.writeFloat(score)
        out.writeInt(words)
        out.writeInt(chapterCount)
        out.writeString(completeState)
        // The boolean is stored as an int, 1 for true and 0 for false. On reading, any nonzero
        // value means true.
        out.writeInt(if (isBraneTo) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookDetailData> = object : Parcelable.Creator<BookDetailData> {
            // name, cover, desc and author may come back null. tags and completeState are asserted
            // non-null, matching their declarations, so a null in either slot throws
            // NullPointerException.
            override fun createFromParcel(parcel: Parcel): BookDetailData {
                return BookDetailData(
                    id = parcel.readInt(),
                    name = parcel.readString(),
                    cover = parcel.readString(),
                    desc = parcel.readString(),
                    author = parcel.readString(),
                    tags = parcel.createStringArrayList()!!,
                    score = parcel.readFloat(),
                    words = parcel.readInt(),
                    chapterCount = parcel.readInt(),
                    completeState = parcel.readString()!!,
                    isBraneTo = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<BookDetailData?> = arrayOfNulls(size)
        }
    }
}
