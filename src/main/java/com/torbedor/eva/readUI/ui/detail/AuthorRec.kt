/*
 * Holds the "author_rec" block of a book detail, filled from JSON through Gson, and makes it
 * Parcelable. It also takes part in exposure tracking. forceExpose passes the call on to each
 * recommended book and to seeAllData, and onTrackEvent adds default block fields to outgoing
 * events.
 */
package com.torbedor.eva.readUI.ui.detail

import android.os.Parcel
import android.os.Parcelable
import detail.DetailBookSeeAll
import detail.TrackedExposable
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent
import com.google.gson.annotations.SerializedName

/**
 * "author_rec" of [BookDetailModel]
 */
data class AuthorRec(
    @SerializedName("count")
    val count: Int,
    @SerializedName("see_all")
    val seeAll: Boolean,
    @SerializedName("author_id")
    val authorId: String,
    @SerializedName("books")
    val recBooks: List<DetailRecBookInfo>?,
): TrackedExposable(), Parcelable {
    /**
     * Both transient fields are left out of Gson and out of the parcel, so a copy read back from a
     * parcel starts with false and null here.
     */
    @Transient override var isExposed: Boolean = false
    @Transient var seeAllData: DetailBookSeeAll? = null

    //再曝光数据合并
    override fun forceExpose() {
        recBooks?.forEach { it.forceExpose() }
        seeAllData?.forceExpose()
    }

    /**
     * putIfAbsent keeps any position or block_name already set by the caller. Returning false on
     * every path leaves the event to be handled further on.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, eventObject: JSONObject?): Boolean {
        eventObject?.apply{
            putIfAbsent("position", "block")
            putIfAbsent("block_name", "other-books")
        }

        return false
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. For the book list, a flag of 0
     * means null; otherwise a size follows, then that many books.
     */
    private constructor(parcel: Parcel) : this(
        count = parcel.readInt(),
        seeAll = parcel.readInt() != 0,
        authorId = parcel.readString()!!,
        recBooks = parcel.readInt().let {
            if (it == 0)
                null
            else
                mutableListOf<DetailRecBookInfo>().apply {
                    repeat(parcel.readInt()) {
                        add(DetailRecBookInfo.CREATOR.createFromParcel(parcel))
                    }
                }
        },
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(count)
        dest.writeInt(if (seeAll) 1 else 0)
        dest.writeString(authorId)
        // An empty list still writes flag 1 and size 0, so it reads back as an empty list rather
        // than null.
        if (recBooks == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)

            dest.writeInt(recBooks.size)
            recBooks.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<AuthorRec> {
            override fun createFromParcel(parcel: Parcel) = AuthorRec(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AuthorRec>(size)
        }
    }
}
