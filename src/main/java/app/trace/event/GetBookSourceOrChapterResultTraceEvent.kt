/*
 * Trace event task_rd_tech_get_book_resource_result with nullable book, chapter, source, reason
 * and url fields, which Gson serializes under the keys given. BookReaderListener fills it when a
 * chapter download fails.
 */
package app.trace.event

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as JsonKey

data class GetBookSourceOrChapterResultTraceEvent(
    @field:JsonKey("book_id")
    val bid: String?,
    @field:JsonKey("cid")
    val chapterId: String?,
    @field:JsonKey("source")
    val source: String?,
    @field:JsonKey("reason")
    val reason: String?,
    @field:JsonKey("url")
    val url: String?,
) : EventTrace("task_rd_tech_get_book_resource_result")
