package app.search.model

import android.text.TextUtils
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent
import app.exposure.ExposeTrack
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Body properties (bookNumber, searchTerms, isExposed) are outside equals, hashCode and copy, so a
 * copy restarts at position 0, unexposed.
 */
data class SearchResultItem(
    @c_2("book_id")
    val bookId: Int = 0,
    @c_2("book_name")
    val bookName: String? = null,
    @c_2("pic_url")
    val bookImg: String? = null,
    @c_2("book_author")
    val bookAuthor: String? = null,
    @c_2("popular_count")
    val popularCount: String? = null,
    @c_2("keywords")
    val keywords: List<String>? = null,
    @c_2("score")
    val score: String? = null,
    @c_2("book_description")
    val bookDescription: String? = null,

    @c_2("content_type")
    val contentType: String? = null
) : ExposeTrack.Exposable {
    /**是否是短剧章*/
    fun isBraneTo(): Boolean {
        // A null contentType never matches, so it counts as not short; the match is
        // case-sensitive.
        return TextUtils.equals(contentType, "short")
    }

    /** 排序的位置*/
    @a_2(serialize = false, deserialize = false)
    @Transient
    var bookNumber : Int = 0

    /** 搜索的关键字*/
    @a_2(serialize = false, deserialize = false)
    @Transient
    var searchTerms: String? = null

    @Transient
    override var isExposed: Boolean = false
    override fun forceExpose() {
        super.forceExpose()
    }


    override fun onTrackEvent(trackable: Trackable, event: String, data: JSONObject?): Boolean {
        // Nothing is added when data is null; an unset bookNumber is reported as "0".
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
