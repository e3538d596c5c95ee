/*
 * Holds one page of channel books with its paging info and a section cursor, mapped from JSON by
 * Gson and exposed through PagedData. The Parcel layout is a marker-guarded list of ChannelBook
 * entries, then a marker-guarded Paging, then the cursor string. CREATOR reads these parts in the
 * same order, so the writer and reader must always change together.
 */
package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcel
import android.os.Parcelable
import app.channel.bookstore.PagedData
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class BookListData(
    @SerializedName("books")
    override val dataList: List<ChannelBook>? = emptyList(),
    @SerializedName("page")
    override val page: Paging? = null,
    @SerializedName("section_cursor")
    val sectionCursor: String? = null
): PagedData<ChannelBook>, Parcelable {

    override fun describeContents(): Int = 0

    // Nullable values are preceded by a presence marker: 1 if present, 0 if null
    override fun writeToParcel(out: Parcel, flag: Int) {
        dataList?.let {
            out.writeInt(1)
            // The count comes before the items so the reader loops exactly that many times; an
            // empty list writes 1 then 0 and is read back as empty, not null.
            out.writeInt(it.size)
            it.forEach { book ->
                book.writeToParcel(out, flag)
            }
        }?:out.writeInt(0)

        page?.let {
            out.writeInt(1)
            it.writeToParcel(out, flag)
        }?:out.writeInt(0)

        out.writeString(sectionCursor)
    }

    companion object CREATOR: Parcelable.Creator<BookListData> {
        override fun createFromParcel(parcel: Parcel): BookListData {
            var dataList: ArrayList<ChannelBook>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                dataList = ArrayList(size)
                repeat(size) {
                    // Each ChannelBook reads only its own bytes from the shared parcel position,
                    // so the next book starts where the previous one ended.
                    dataList.add(ChannelBook.createFromParcel(parcel))
                }
            }

            var page: Paging? = null
            if (parcel.readInt() != 0) {
                // Paging is rebuilt through its parcelize-generated creator, while its bytes come
                // from Paging.writeToParcel in the writer.
                page = parcelableCreator<Paging>().createFromParcel(parcel)
            }
            val sectionCursor = parcel.readString()

            return BookListData(dataList, page, sectionCursor)
        }

        override fun newArray(size: Int): Array<BookListData?> {
            return arrayOfNulls(size)
        }
    }

}
