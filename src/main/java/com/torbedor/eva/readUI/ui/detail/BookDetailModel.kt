/*
 * Holds the whole book detail response: the book, its contents, author recommendations and similar
 * recommendations. Each part is optional. When parcelled, each part is written as an int flag (0
 * for null, 1 for present) followed by that part's own parcel data, in a fixed order. The
 * constructor reads back in that same order.
 */
package com.torbedor.eva.readUI.ui.detail

import android.os.Parcel
import android.os.Parcelable
import com.torbedor.eva.read.recommend.model.RecommendBean
import com.google.gson.annotations.SerializedName

data class BookDetailModel(
    @SerializedName("book")
    var book: BookInfo? = null,
    @SerializedName("contents")
    var contents: Contents? = null,
    @SerializedName("author_rec")
    var authorRec: AuthorRec? = null,
    @SerializedName("similar_rec")
    var similarRec: SimilarRec? = null,
): Parcelable {
    /**
     * Books the reader offers when this one is done; not parcelled.
     */
    @SerializedName("recommend_book")
    var recommendBook: List<RecommendBean>? = null

    /**
     * Each part reads its flag first and calls its CREATOR only when the flag is not 0. Reordering
     * these lines would misread every part that follows.
     */
    private constructor(parcel: Parcel): this(
        book = parcel.readInt().let{ if (it == 0) null else BookInfo.CREATOR.createFromParcel(parcel) },
        contents = parcel.readInt().let{ if (it == 0) null else Contents.CREATOR.createFromParcel(parcel) },
        authorRec = parcel.readInt().let{ if (it == 0) null else AuthorRec.CREATOR.createFromParcel(parcel) },
        similarRec = parcel.readInt().let{ if (it == 0) null else SimilarRec.CREATOR.createFromParcel(parcel) },
    )

    override fun describeContents() = 0

    /**
     * The four blocks below must keep the order book, contents, authorRec, similarRec to match the
     * constructor. A null part takes up just one int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        book.let { b ->
            if (b == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                b.writeToParcel(dest, flags)
            }
        }
        contents.let { c ->
            if (c == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                c.writeToParcel(dest, flags)
            }
        }
        authorRec.let { a ->
            if (a == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                a.writeToParcel(dest, flags)
            }
        }
        similarRec.let { s ->
            if (s == null)
                dest.writeInt(0)
            else {
                dest.writeInt(1)
                s.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<BookDetailModel> {
            override fun createFromParcel(parcel: Parcel) = BookDetailModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<BookDetailModel>(size)
        }
    }
}
