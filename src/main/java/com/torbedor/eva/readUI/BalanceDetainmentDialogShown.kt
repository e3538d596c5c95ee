/*
 * Reports a book to the trade retain-report endpoint, sending its id as the only parameter. Status
 * codes of 400 or more and a null body become exceptions, and every exception raised by the
 * request is caught and logged, so the caller never sees a failure.
 */
package com.torbedor.eva.readUI

import app.net.request.ApiResult
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.database.DeeplinkBookRepository
import log.Logger

suspend fun balanceDetainmentDialogShown(bookId: Int) {
    val book = DeeplinkBookRepository.instance.findBook("$bookId")
    // A book missing from the deeplink repository skips the request entirely.
    if (book == null) return
    try {
        val url = http().getHostPath() + "/trade/open/retain/report"
        val httpResponse = httpFetcher().fetch(BookOpenFetch(url, BookOpenParams(bookId)))
        if (httpResponse.code >= 400) { // 访问失败
            throw HttpResponseException(httpResponse.code, "http code == ${httpResponse.code}")
                .bindResponse(httpResponse)
        }
        val jsonString = httpResponse.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null")
                .bindResponse(httpResponse)
        ApiResult<Any>(jsonString, Any::class.java).getOrThrow()
    } catch (e: Exception) {
        Logger.logger.d("BB_VM", e.message.toString())
    }

}
