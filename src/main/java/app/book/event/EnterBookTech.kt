/*
 * Holds four nullable strings under Gson keys and passes a fixed event name to EventTrace.
 */
package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class EnterBookTech(
    @SerializedName("source") val source: String?,
    @SerializedName("deep_link_source") val deepLinkSource: String?,
    @SerializedName("book_id") val bid: String?,
    @SerializedName("deep_link") val deepLink: String?
) :
    EventTrace("task_rd_tech_enter_book") {
    /**
     * The string template prints any null property as the text null.
     */
    override fun toString(): String {
        return "EnterBookTechEvent(source=$source, deepLinkSource=$deepLinkSource, bid=$bid, deepLink=$deepLink)"
    }
}
