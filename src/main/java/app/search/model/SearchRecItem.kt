package app.search.model

import app.exposure.ExposeTrack
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class SearchRecItem(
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
        val bookDescription: String? = null) : ExposeTrack.Trackable {

    /**
     * Transient, so exposure state stays out of Java serialization.
     */
    @Transient
    override var isExposed = false

    @Transient
    @a_2(serialize = false,deserialize = false)
    var bookNumber: Int = 0

    @Transient
    @a_2(serialize = false,deserialize = false)
    var bookType :String? =null

    /**
     * Only adds keys the caller has not set already, and always returns false.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, trackingInfo: JSONObject?): Boolean {
        if (trackingInfo != null) {
            trackingInfo.putIfAbsent("position", "book")
            trackingInfo.putIfAbsent("book_id", bookId.toString())
            // A null bookName is written as the text "null".
            trackingInfo.putIfAbsent("book_name", bookName.toString())
            trackingInfo.putIfAbsent("book_number", bookNumber.toString())
            // book_type is left out when bookType is null or empty.
            if (bookType?.isNotEmpty() == true){
                trackingInfo.putIfAbsent("book_type", bookType)
            }
        }

        return false
    }
}
