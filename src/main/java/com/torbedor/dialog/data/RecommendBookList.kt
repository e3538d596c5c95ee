/*
 * Wraps a Gson-mapped list of recommended books and parcels it by hand: a presence flag comes
 * first, then the size, then each RecommendBean written by its own writeToParcel and read back
 * through RecommendBean.CREATOR in the same order.
 */
package com.torbedor.dialog.data

import android.os.Parcel
import android.os.Parcelable
import com.torbedor.eva.read.recommend.model.RecommendBean
import com.google.gson.annotations.SerializedName

data class RecommendBookList(
    @SerializedName(value = "list")
    var list: List<RecommendBean>? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // 0 marks a missing list; 1 is followed by the size and the items
            if (null == list) {
                writeInt(0)
            } else {
                writeInt(1)
                val size = list!!.size
                writeInt(size)
                // Items carry no per-item marker, so the reader has to consume exactly size items,
                // in order.
                for (i in 0 until size) {
                    list!![i].writeToParcel(this, flags)
                }
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RecommendBookList> = RecommendBookListCreator()
    }

    class RecommendBookListCreator : Parcelable.Creator<RecommendBookList> {
        override fun createFromParcel(parcel: Parcel): RecommendBookList {
            return parcel.run {
                // A leading 0 restores null rather than an empty list, so null and empty stay
                // distinct after the round trip; for example, a two-item list is written as 1, 2,
                // item, item.
                val list: MutableList<RecommendBean>? = if (this.readInt() == 0) null else {
                    val size = this.readInt()
                    val tempList = ArrayList<RecommendBean>(size)
                    for (i in 0 until size) {
                        tempList.add(RecommendBean.CREATOR.createFromParcel(this))
                    }
                    tempList
                }
                RecommendBookList(list)
            }
        }

        override fun newArray(size: Int): Array<out RecommendBookList?> {
            return arrayOfNulls(size)
        }
    }
}
