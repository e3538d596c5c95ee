package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Same fields as BookNativeAdRenderTech; only the event name differs.
 */
data class BookNativeAdToShowTech(
    @c_2("book_id") val bookId: String,
    @c_2("cid") val cid: String,
    @c_2("page_id") val pageId: String,
    @c_2("is_next_page") val isNextPage: String,
    @c_2("result") val result: String
) :
    EventTrace("task_rd_tech_task_ad_max_layout_get_natvie_ad_result") {
    /**
     * Kept in step with the constructor by hand, like the render variant.
     */
    override fun toString(): String {
        return "BookNativeAdToShowTech(bookId=$bookId, cid=$cid, pageId=$pageId, isNextPage=$isNextPage, result=$result)"
    }
}
