package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Differs from BookNativeAdToShowTech only in the event name given to EventTrace.
 */
data class BookNativeAdRenderTech(
    @c_2("book_id") val bookId: String,
    @c_2("cid") val cid: String,
    @c_2("page_id") val pageId: String,
    @c_2("is_next_page") val isNextPage: String,
    @c_2("result") val result: String
) :
    EventTrace("task_rd_tech_task_ad_max_render_get_natvie_ad_result") {
    /**
     * Overrides the generated toString, so new constructor fields must be added here by hand.
     */
    override fun toString(): String {
        return "BookNativeAdRenderTech(bookId=$bookId, cid=$cid, pageId=$pageId, isNextPage=$isNextPage, result=$result)"
    }
}
