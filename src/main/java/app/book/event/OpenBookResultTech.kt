package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * reason defaults to an empty string when omitted, but an explicit null is still accepted.
 */
data class OpenBookResultTech(
    @c_2("source") val source: String?,
    @c_2("deep_link_source") val deepLinkSource: String?,
    @c_2("book_id") val bid: String?,
    @c_2("deep_link") val deepLink: String?,
    @c_2("result") val result: String,
    @c_2("reason") val reason: String? = ""
) :
    EventTrace("task_rd_tech_open_book_result") {
    /**
     * A null reason prints as null, an omitted one as nothing.
     */
    override fun toString(): String {
        return "OpenBookResultTechEvent(source=$source, deepLinkSource=$deepLinkSource, bid=$bid, deepLink=$deepLink, result=$result, reason=$reason)"
    }
}
