package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Same source, deep link and book id fields as OpenBookResultTech, with message in place of result
 * and reason.
 */
data class OpenBookTraceTech(
    @c_2("source") val source: String?,
    @c_2("deep_link_source") val deepLinkSource: String?,
    @c_2("book_id") val bid: String?,
    @c_2("deep_link") val deepLink: String?,
    @c_2("message") val message: String?
) :
    EventTrace("task_rd_tech_open_book_trace") {
    override fun toString(): String {
        return "OpenBookTraceTechEvent(source=$source, deepLinkSource=$deepLinkSource, bid=$bid, deepLink=$deepLink, message=$message)"
    }
}
