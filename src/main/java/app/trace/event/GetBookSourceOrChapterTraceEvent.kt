/*
 * Trace event task_rd_tech_get_book_resource with book id, chapter id and source;
 * BookReaderListener reports it when a chapter download starts.
 */
package app.trace.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as JsonKey

data class GetBookSourceOrChapterTraceEvent(
    @field:JsonKey("book_id")
    val bid: String?,
    @field:JsonKey("cid")
    val chapterId: String?,
    @field:JsonKey("source")
    val source: String?,
) : EventTrace("task_rd_tech_get_book_resource")
