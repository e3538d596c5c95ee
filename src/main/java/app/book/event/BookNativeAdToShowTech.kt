/*
 * Has the same fields and JSON keys as BookNativeAdRenderTech, but gives EventTrace a different
 * fixed event name, which is what tells the two apart.
 */
package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class BookNativeAdToShowTech(
    @SerializedName("book_id") val bookId: String,
    @SerializedName("cid") val cid: String,
    @SerializedName("page_id") val pageId: String,
    @SerializedName("is_next_page") val isNextPage: String,
    @SerializedName("result") val result: String
) :
    EventTrace("task_rd_tech_task_ad_max_layout_get_natvie_ad_result") {
    /**
     * Prints all five properties in constructor order under this class's own name.
     */
    override fun toString(): String {
        return "BookNativeAdToShowTech(bookId=$bookId, cid=$cid, pageId=$pageId, isNextPage=$isNextPage, result=$result)"
    }
}
