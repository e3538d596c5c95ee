/*
 * Posts a purchase request for one chapter and turns the response into a ChapPayResult. HTTP
 * status codes of 400 and above, and a null response body, raise exceptions that carry the
 * response. Any other body is handed to ApiResult, and its getOrNull result is returned.
 */
package com.torbedor.eva.readUI.ui.fee.viewmodel

import android.app.Application
import app.exposure.AppViewModel
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.payment2.ChapPayResult
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher

class SingleChapOrderViewModel(application: Application) : AppViewModel(application) {

    /**
     * 发起购买单章余额
     * @param bookId 书籍ID
     * @param chapId 章节ID
     */
    suspend fun paySingleChap(bookId: Int,chapId :Int) : ChapPayResult? {
        val url = "${http().getHostPath()}/trade/open/order/pay/chapter"
        val response = httpFetcher().fetch {
            setUrl(url)
            setPostBody(mutableMapOf(
                "book_id" to "$bookId",
                "chapter_id" to "${chapId + 1}",
                "source" to "",
            )
            )
        }
        // Any status code from 400 upward throws before the body is read. For example, 404 throws,
        // while 302 falls through to parsing.
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
        }
        val result: String = response.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        return ApiResult(result, ChapPayResult::class.java).getOrNull()

    }

}
