/*
 * Holds the similar-book recommendations shown on a detail page and passes them between components
 * as a Parcelable. It writes a null flag, then the count, then each book through
 * DetailRecBookInfo's own writeToParcel, and rebuilds the books through DetailRecBookInfo.CREATOR.
 * Tracking tags events as the "similar" block of the page given by bookId. bookId and isExposed
 * are transient and not parceled, so they are reset after unparceling.
 */
package com.torbedor.eva.readUI.ui.detail

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import com.google.gson.annotations.SerializedName
import detail.TrackedExposable
import tracking.Trackable
import tracking.putIfAbsent

data class SimilarRec(

        @SerializedName("books")
        val recBooks: List<DetailRecBookInfo>?

) : TrackedExposable(), Parcelable {

    /** 当前页面书籍 id. */
    @Transient var bookId = ""

    @Transient override var isExposed = false

    /**
     * Only the contained books are force-exposed; this block's own isExposed is left unchanged. If
     * recBooks is null, nothing happens.
     */
    override fun forceExpose() {
        recBooks?.forEach { it.forceExpose() }
    }

    override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
        params?.apply {
            putIfAbsent("position", "block")
            putIfAbsent("block_name", "similar")
            putIfAbsent("from_book_id", bookId)
        }
        return false
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Layout example: null gives [0], an empty list gives [1, 0], and two books give [1,
            // 2, book0 fields, book1 fields]. This keeps null distinct from empty.
            if (recBooks == null) writeInt(0) else {
                writeInt(1)
                writeInt(recBooks.size)
                recBooks.forEach { it.writeToParcel(dest, flags) }
            }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SimilarRec> = SimilarRecCreator()
    }

    class SimilarRecCreator : Parcelable.Creator<SimilarRec> {

        override fun createFromParcel(source: Parcel): SimilarRec = source.run {
            SimilarRec(
                    recBooks = if (readInt() == 0) null else {
                        mutableListOf<DetailRecBookInfo>().apply {
                            // The range bound is read once, before the loop, so the count is taken
                            // before any book's fields are read.
                            for (i in 0 until readInt()) {
                                // this@run is the source Parcel, because inside apply `this` is
                                // the list being filled.
                                add(DetailRecBookInfo.CREATOR.createFromParcel(this@run))
                            }
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<SimilarRec?> = arrayOfNulls(size)
    }
}
