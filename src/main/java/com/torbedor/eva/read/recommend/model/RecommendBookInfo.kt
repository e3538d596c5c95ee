/*
 * Wraps one page of recommendations, the book list plus its paging cursor, and parcels both by
 * delegating to RecommendBean and PageInfo. Each nullable field is preceded by an int marker, 0
 * for null and 1 for present, which createFromParcel checks before reading that field.
 */
package com.torbedor.eva.read.recommend.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RecommendBookInfo(@SerializedName("list") val recommendList: List<RecommendBean>? = null,
                             @SerializedName("page") val pageInfo: PageInfo? = null) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendBookInfo> = RecommendBookInfoCreator()
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (recommendList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes before the items so the reader knows how many records follow; an empty
            // list writes marker 1 and size 0 and reads back as an empty list, not null.
            dest.writeInt(recommendList.size)
            recommendList.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (pageInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            pageInfo.writeToParcel(dest, flags)
        }
    }

    class RecommendBookInfoCreator : Parcelable.Creator<RecommendBookInfo> {
        override fun createFromParcel(source: Parcel): RecommendBookInfo {
            val recommendList = if (source.readInt() != 0) {
                val listSize = source.readInt()
                // For example, marker 1 and size 2 give two RecommendBean reads, each consuming
                // its eleven fields before the PageInfo marker is read.
                ArrayList<RecommendBean>(listSize).apply {
                    repeat(listSize) {
                        this.add(RecommendBean.CREATOR.createFromParcel(source))
                    }
                }
            } else {
                null
            }
            val pageInfo = if (source.readInt() != 0) {
                PageInfo.CREATOR.createFromParcel(source)
            } else {
                null
            }
            return RecommendBookInfo(recommendList, pageInfo)
        }

        override fun newArray(size: Int): Array<RecommendBookInfo?> = arrayOfNulls(size)
    }
}
