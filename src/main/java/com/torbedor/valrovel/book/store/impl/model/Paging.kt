/*
 * Holds the paging counters parsed from JSON (current page, total pages, total records),
 * parcelable so ChannelData can write and read it.
 */
package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class Paging(
    @SerializedName("page_num")
    val curPage: Int,
    @SerializedName("total_page")
    val totalPage: Int,
    @SerializedName("total_record")
    val totalRecord: Int
) : Parcelable
