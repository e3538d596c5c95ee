package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable; toString prints an absent one as null.
 */
data class EnterBookTech(
    @c_2("source") val source: String?,
    @c_2("deep_link_source") val deepLinkSource: String?,
    @c_2("book_id") val bid: String?,
    @c_2("deep_link") val deepLink: String?
) :
    EventTrace("task_rd_tech_enter_book") {
    override fun toString(): String {
        return "EnterBookTechEvent(source=$source, deepLinkSource=$deepLinkSource, bid=$bid, deepLink=$deepLink)"
    }
}
