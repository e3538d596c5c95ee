/*
 * Gson model holding the optional pic_300_400 cover string of a book.
 */
package app.book3

import com.google.gson.annotations.SerializedName

/**
 * 封面信息
 */
data class BookCovers2(
    /**
     * 封面
     */
    @SerializedName("pic_300_400")
    val cover: String? = null
) {
    override fun toString() = "BookCovers(cover=$cover)"
}
