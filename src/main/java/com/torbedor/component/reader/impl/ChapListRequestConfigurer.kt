/*
 * Builds the chapter-list query: XML format, book id, first wanted chapter and cached version,
 * plus a timestamp.
 */
package com.torbedor.component.reader.impl

import app.net.request.RequestBuilder2
import kotlin.collections.mutableMapOf
import kotlin.to

internal class ChapListRequestConfigurer(
    private val bookId: Int,
    private val startId: Int,
    private val version: Int
) : (RequestBuilder2) -> Unit {
    // The timestamp is read on each invoke, so every request gets its own.
    override fun invoke(request: RequestBuilder2) {
        request.setParams(mutableMapOf(
            "dt" to "xml",
            "book_id" to bookId.toString(),
            "start_id" to startId.toString(),
            "vs" to version.toString(),
            "timestamp" to System.currentTimeMillis().toString(),
            "optmize" to "1",
        ))
    }
}
