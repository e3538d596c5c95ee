/*
 * Carries the four fields of EnterBookTech plus a required result and an optional reason, each
 * under a Gson key, and passes a fixed event name to EventTrace.
 */
package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class OpenBookResultTech(
    @SerializedName("source") val source: String?,
    @SerializedName("deep_link_source") val deepLinkSource: String?,
    @SerializedName("book_id") val bid: String?,
    @SerializedName("deep_link") val deepLink: String?,
    @SerializedName("result") val result: String,
    @SerializedName("reason") val reason: String? = ""
) :
    EventTrace("task_rd_tech_open_book_result") {
    override fun toString(): String {
        return "OpenBookResultTechEvent(source=$source, deepLinkSource=$deepLinkSource, bid=$bid, deepLink=$deepLink, result=$result, reason=$reason)"
    }
}
