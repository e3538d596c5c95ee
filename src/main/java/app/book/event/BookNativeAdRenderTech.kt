/*
 * Holds five string fields, each written by Gson under its snake_case key, and passes a fixed
 * event name to the EventTrace base class.
 */
package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class BookNativeAdRenderTech(
    @SerializedName("book_id") val bookId: String,
    @SerializedName("cid") val cid: String,
    @SerializedName("page_id") val pageId: String,
    @SerializedName("is_next_page") val isNextPage: String,
    @SerializedName("result") val result: String
) :
    EventTrace("task_rd_tech_task_ad_max_render_get_natvie_ad_result") {
    /**
     * Lists every constructor property; isNextPage is a String rather than a boolean, so it prints
     * exactly the text the caller passed.
     */
    override fun toString(): String {
        return "BookNativeAdRenderTech(bookId=$bookId, cid=$cid, pageId=$pageId, isNextPage=$isNextPage, result=$result)"
    }
}
