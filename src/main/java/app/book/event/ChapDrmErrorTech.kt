/*
 * Holds integer book and chapter ids plus an error text and passes a fixed event name to
 * EventTrace.
 */
package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class ChapDrmErrorTech(
    @SerializedName("book_id") val bookId: Int,
    @SerializedName("cid") val chapId: Int,
    @SerializedName("error") val error: String
) :
    EventTrace("task_rd_tech_chap_drm_error") {
    override fun toString(): String {
        return "ChapDrmErrorTechEvent(bookId=$bookId, chapId=$chapId, error=$error)"
    }
}
