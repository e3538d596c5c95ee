/*
 * Fetches book recommendations from the bookstore API on the IO dispatcher, with one suspend
 * function per endpoint. Each function builds a parameter map and fetches it with httpFetcher
 * against the host path from http(). Status codes of 400 or more and a null body are thrown as
 * exceptions, and readable body text is wrapped in an ApiResult typed to the expected model. Every
 * failure ends in a null return, so callers must treat null as no recommendations.
 */
package com.torbedor.eva.read.recommend.model

import app.net.request.ApiResult
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.dialog.data.RecommendBookList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RecommendBookRepo {
    /**
     * 获得推荐书籍
     */
    suspend fun getRecommendBookList(bookId: String, lastId: String, bookShelfIds: String): RecommendBookInfo? = withContext(Dispatchers.IO) {
        try {
            val url = http().getHostPath() + "/bookstore/open/book/splice_recommend"
            // last_id is sent along with the book and shelf ids; the dialog variant below omits
            // it.
            val map = mutableMapOf(
                "book_id" to bookId,
                "book_shelf_ids" to bookShelfIds,
                "last_id" to lastId,
            )
            // HTTP and parse failures yield no result
            val apiResult = try {
                val response = httpFetcher().fetch {
                    this.url = url
                    params = map
                }
                // Codes from 400 upward, such as 404 or 500, count as failures, while lower codes
                // go on to body reading.
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == " + response.code).bindResponse(response)
                }
                // A null body string is raised as a parse failure, so ApiResult only receives
                // non-null text.
                val body = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
                ApiResult(body, RecommendBookInfo::class.java)
            } catch (e: HttpException) {
                null
            }
            // A null apiResult from a caught HTTP failure short-circuits to null; otherwise
            // whatever getOrNull yields is returned.
            return@withContext apiResult?.getOrNull()
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        }
    }

    /**
     * 获得推荐书籍
     */
    suspend fun getRecommendBookListForDialog(bookId: String, bookShelfIds: String): RecommendBookList? = withContext(Dispatchers.IO) {
        try {
            // Same flow as above, but against retain_recommend, with no last_id, and typed to
            // RecommendBookList.
            val url = http().getHostPath() + "/bookstore/open/book/retain_recommend"
            val map = mutableMapOf(
                "book_id" to bookId,
                "book_shelf_ids" to bookShelfIds
            )
            // HTTP and parse failures yield no result
            val apiResult = try {
                val response = httpFetcher().fetch {
                    this.url = url
                    params = map
                }
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == " + response.code).bindResponse(response)
                }
                val body = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
                ApiResult(body, RecommendBookList::class.java)
            } catch (e: HttpException) {
                null
            }
            return@withContext apiResult?.getOrNull()
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        }
    }
}
