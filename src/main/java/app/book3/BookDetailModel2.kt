/*
 * Gson wrapper for a detail response whose book object may be absent.
 */
package app.book3

import com.google.gson.annotations.SerializedName

/**
 * 书籍详情信息
 */
data class BookDetailModel2(
    /**
     * 书籍
     */
    @SerializedName("book")
    val book: BookInfo2? = null,
) {

    override fun toString() = "BookDetailModel(book=$book)"

}
