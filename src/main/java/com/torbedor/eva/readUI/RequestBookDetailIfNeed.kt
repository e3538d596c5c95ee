/*
 * Fetches a book's detail from the bookstore endpoint and, when a model is obtained, logs its id,
 * name and cover and pushes it into the view model's bookDetail. The request reuses the same
 * URL-then-params builders as the retain report. Two layers of catching turn every failure into a
 * null result, and a null result leaves the view model untouched.
 */
package com.torbedor.eva.readUI

import app.common.view.fastUpdateValue
import app.net.request.ApiResult
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import log.Logger

suspend fun requestBookDetailIfNeed(bookId: Int, viewModel: RalvoLiaViewModel) {
    val res = try {
        val url = http().getHostPath() + "/bookstore/open/book/detail"
        // HTTP failures yield no result instead of being logged
        val result = try {
            val httpResponse = httpFetcher().fetch(BookOpenFetch(url, BookOpenParams(bookId)))
            if (httpResponse.code >= 400) { // 访问失败
                throw HttpResponseException(httpResponse.code, "http code == ${httpResponse.code}")
                    .bindResponse(httpResponse)
            }
            val jsonString = httpResponse.body.string
                ?: throw HttpParseException(-1, "HttpResponse 解析结果为null")
                    .bindResponse(httpResponse)
            ApiResult<BookDetailModel>(jsonString, BookDetailModel::class.java)
        } catch (e: HttpException) {
            null
        }
        // A missing ApiResult short-circuits to null before unwrapping.
        result?.getOrNull()
    } catch (e: Exception) {
        Logger.logger.d("BB_VM", e.message.toString())
        null
    }

    if (res != null) {
        Logger.logger.d("BB_VM", "/bookstore/open/book/detail 请求完成")
        Logger.logger.d("BB_VM", "id：${res.book?.id}")
        Logger.logger.d("BB_VM", "书名：${res.book?.name}")
        Logger.logger.d("BB_VM", "书封面：${res.book?.cover}")
        viewModel.bookDetail.fastUpdateValue(res)
    }
    
}
