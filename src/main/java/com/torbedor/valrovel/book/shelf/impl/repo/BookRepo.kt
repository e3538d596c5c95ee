/*
 * Fetches one book's detail from the bookstore endpoint, sending the id as book_id, and parses the
 * body into a BookDetailModel; failures give null, except coroutine cancellation.
 */
package com.torbedor.valrovel.book.shelf.impl.repo

import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import app.net.request.ApiResult
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import kotlin.coroutines.cancellation.CancellationException

object BookRepo {

    suspend fun requestBookDetail(targetBookId: Int): BookDetailModel? {
        // Ids of zero or below give null without any request.
        if (targetBookId <= 0) return null
        return try {
            val requestUrl = http().getHostPath() + "/bookstore/open/book/detail"
            val response = httpFetcher().fetch {
                url = requestUrl
                params = mutableMapOf("book_id" to targetBookId.toString())
            }
            // Statuses 400 and up become an HttpResponseException, which the HttpException branch
            // below turns into null.
            if (response.code >= 400) throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
            val bodyString = response.body.string ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
            ApiResult<BookDetailModel>(bodyString, BookDetailModel::class.java).getOrNull()
        } catch (e: HttpException) {
            null
        } catch (e: Exception) {
            // Rethrowing cancellation lets the calling coroutine stop; any other exception gives
            // null.
            if (e is CancellationException) throw e
            null
        }
    }

}
