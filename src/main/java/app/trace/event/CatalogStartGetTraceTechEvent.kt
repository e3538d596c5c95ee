/*
 * Trace event task_rd_tech_get_book_catalog, whose bid field serializes under the key book_id.
 */
package app.trace.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as JsonKey

data class CatalogStartGetTraceTechEvent(
    @field:JsonKey("book_id")
    val bid: String?,
) : EventTrace("task_rd_tech_get_book_catalog")
