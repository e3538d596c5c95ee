/*
 * Carries a versioned list of recommended books parsed from JSON; the list itself and each of its
 * entries may be null.
 */
package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RecommendBookList(
    @SerializedName("version")
    val version: String = "",
    @SerializedName("books")
    val books: List<ChannelBook?>? = null
) : Parcelable
