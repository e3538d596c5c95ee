/*
 * Fetches one page of short-book recommendations on the IO dispatcher and parses the body into
 * BraneToBrowserData.
 */
package com.torbedor.eva.readUI.braneto.repo

import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import app.net.request.ApiResult
import app.net.request.bindResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import braneto.BraneToBrowserData

object BraneToRepo {
    val bookListPath: String = "/bookstore/open/short_book_recommend"

    // Returns null when the request fails with an HttpException.
    suspend fun getBraneToList(
            bookId: Int,
            lastId: String,
            pageSize: Int = 10,
            filterBookId: String
    ): BraneToBrowserData? {
        return withContext(Dispatchers.IO) {
            // The fixed path is appended to the host path from http() on each call.
            val urlPath = http().getHostPath() + bookListPath
            val result = try {
                val response = httpFetcher().fetch {
                    url = urlPath
                    // Every value is sent as a string, so bookId 7 and pageSize 10 become "7" and
                    // "10".
                    params = mutableMapOf(
                            "filter_book_id" to filterBookId,
                            "book_id" to "$bookId",
                            "last_id" to lastId,
                            "page_size" to "$pageSize"
                    )
                }
                // A status such as 404 or 500 throws here, bound to the response, before the body
                // is read.
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
                }
                var httpBody = response.body.string
                // A null body becomes an HttpParseException with code -1 instead of reaching the
                // parser.
                ApiResult(
                        httpBody ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response),
                        BraneToBrowserData::class.java
                )
            } catch (e: HttpException) {
                null
            }
            // getOrThrow runs outside the try, so a failed ApiResult throws to the caller instead
            // of becoming null.
            result?.getOrThrow()
        }
    }
}
