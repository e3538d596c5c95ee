package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Ids are Int here, while the native ad events use String ids.
 */
data class ChapDrmErrorTech(
    @c_2("book_id") val bookId: Int,
    @c_2("cid") val chapId: Int,
    @c_2("error") val error: String
) :
    EventTrace("task_rd_tech_chap_drm_error") {
    override fun toString(): String {
        return "ChapDrmErrorTechEvent(bookId=$bookId, chapId=$chapId, error=$error)"
    }
}
