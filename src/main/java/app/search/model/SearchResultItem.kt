/*
 * Holds one book from a search result list, read from JSON under the Gson names below, plus two
 * transient fields the app sets itself: its ranking position and the search terms. As an
 * exposure-trackable item, it adds the book's id, name and position to tracking event data through
 * putIfAbsent.
 */
package app.search.model

import android.text.TextUtils
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent
import app.exposure.ExposeTrack
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SearchResultItem(
    @SerializedName("book_id")
    val bookId: Int = 0,
    @SerializedName("book_name")
    val bookName: String? = null,
    @SerializedName("pic_url")
    val bookImg: String? = null,
    @SerializedName("book_author")
    val bookAuthor: String? = null,
    @SerializedName("popular_count")
    val popularCount: String? = null,
    @SerializedName("keywords")
    val keywords: List<String>? = null,
    @SerializedName("score")
    val score: String? = null,
    @SerializedName("book_description")
    val bookDescription: String? = null,

    @SerializedName("content_type")
    val contentType: String? = null
) : ExposeTrack.Exposable {
    /**是否是短剧章*/
    fun isBraneTo(): Boolean {
        // TextUtils.equals accepts null, so a missing contentType gives false rather than
        // throwing.
        return TextUtils.equals(contentType, "short")
    }

    /** 排序的位置*/
    @Expose(serialize = false, deserialize = false)
    @Transient
    var bookNumber : Int = 0

    /** 搜索的关键字*/
    @Expose(serialize = false, deserialize = false)
    @Transient
    var searchTerms: String? = null

    /**
     * Transient fields are skipped by Gson, so each parsed item starts as not exposed.
     */
    @Transient
    override var isExposed: Boolean = false
    override fun forceExpose() {
        super.forceExpose()
    }


    override fun onTrackEvent(trackable: Trackable, event: String, data: JSONObject?): Boolean {
        // With null data nothing is added. The book_number value stays 0 unless a caller assigns
        // bookNumber.
        data?.apply {
            putIfAbsent("position", "book")
            putIfAbsent("book_id", bookId.toString())
            putIfAbsent("book_name", bookName)
            putIfAbsent("book_number", bookNumber.toString())
            putIfAbsent("book_type", "jieguo")
        }
        return false
    }
}
