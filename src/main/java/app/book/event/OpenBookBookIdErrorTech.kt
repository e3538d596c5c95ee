/*
 * Wraps one nullable message and passes a fixed event name to EventTrace.
 */
package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class OpenBookBookIdErrorTech(
    @SerializedName("arg") val message: String?
) :
    EventTrace("task_rd_tech_open_book_id_error") {
    override fun toString(): String {
        return "OpenBookBookIdErrorTechEvent(message=$message)"
    }
}
