/*
 * Carries the four nullable fields of EnterBookTech plus a nullable message, each under a Gson
 * key, and passes a fixed event name to EventTrace.
 */
package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class OpenBookTraceTech(
    @SerializedName("source") val source: String?,
    @SerializedName("deep_link_source") val deepLinkSource: String?,
    @SerializedName("book_id") val bid: String?,
    @SerializedName("deep_link") val deepLink: String?,
    @SerializedName("message") val message: String?
) :
    EventTrace("task_rd_tech_open_book_trace") {
    /**
     * Null properties appear as the text null in the output.
     */
    override fun toString(): String {
        return "OpenBookTraceTechEvent(source=$source, deepLinkSource=$deepLinkSource, bid=$bid, deepLink=$deepLink, message=$message)"
    }
}
