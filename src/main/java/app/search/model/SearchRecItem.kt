/*
 * Gson model of a recommended book that also takes part in exposure tracking. Book fields come
 * from JSON, while isExposed, bookNumber and bookType are transient and set in code. On a tracking
 * event it adds book details to the payload without overwriting keys already present.
 */
package app.search.model

import app.exposure.ExposeTrack
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SearchRecItem(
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
        val bookDescription: String? = null) : ExposeTrack.Trackable {

    @Transient
    override var isExposed = false

    @Transient
    @Expose(serialize = false,deserialize = false)
    var bookNumber: Int = 0

    @Transient
    @Expose(serialize = false,deserialize = false)
    var bookType :String? =null

    override fun onTrackEvent(trackable: Trackable, event: String, trackingInfo: JSONObject?): Boolean {
        if (trackingInfo != null) {
            trackingInfo.putIfAbsent("position", "book")
            trackingInfo.putIfAbsent("book_id", bookId.toString())
            // A null bookName is written as the text "null".
            trackingInfo.putIfAbsent("book_name", bookName.toString())
            trackingInfo.putIfAbsent("book_number", bookNumber.toString())
            // book_type is added only when bookType is non-null and non-empty.
            if (bookType?.isNotEmpty() == true){
                trackingInfo.putIfAbsent("book_type", bookType)
            }
        }

        return false
    }
}
