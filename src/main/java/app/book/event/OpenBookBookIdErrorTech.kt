package app.book.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * The property is called message, but its key is arg.
 */
data class OpenBookBookIdErrorTech(
    @c_2("arg") val message: String?
) :
    EventTrace("task_rd_tech_open_book_id_error") {
    override fun toString(): String {
        return "OpenBookBookIdErrorTechEvent(message=$message)"
    }
}
