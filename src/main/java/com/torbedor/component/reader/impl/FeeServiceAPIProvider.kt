/*
 * Asks the server for a fee preview of a chapter or a chapter pack on a background coroutine and
 * reports the result through a callback. getFee builds a form body from the intent, posts it,
 * rejects error statuses, parses the JSON into a FeeResultBean and passes it to onSuccess. Any
 * exception on that path becomes a FeeResult with FAIL status, whose reason detail holds the text
 * from stackTraceToString. cancelFee has an empty body, so a request is not cancelled once
 * launched.
 */
package com.torbedor.component.reader.impl

import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.component.reader.impl.fee.bean.FeeResultBean
import com.torbedor.readFunc.fee.manager.AbsFeeIntent.FeeType
import com.torbedor.readFunc.fee.manager.AbsFeeResult
import com.torbedor.readFunc.fee.manager.AbsFeeResult.FeeStatus
import com.torbedor.utils.LOG
import app.reader4.ServerUrls
import fee.FeeIntent
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.net.request.ApiResult
import app.billing.FeeResult
import app.book.service.FeeService

class FeeServiceAPIProvider : FeeService<FeeResultBean, FeeIntent, FeeResult> {

    /**
     * Returns an empty string for null; otherwise prints the trace into an in-memory writer and
     * flushes it so the buffer holds the full text.
     */
    private fun stackTraceToString(ex: Throwable?): String {
        ex ?: return ""
        val stringWriter = StringWriter()
        PrintWriter(stringWriter).let {
            ex.printStackTrace(it)
            it.flush()
        }
        return stringWriter.toString()
    }

    override fun getFee(
        intent: FeeIntent,
        callback: FeeService.FeeCallback<FeeResultBean, FeeIntent, FeeResult>?,
    ) {
        // The job runs in GlobalScope on the IO dispatcher, so it is not tied to any caller's
        // lifecycle and the callback runs on a background thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = httpFetcher().fetch {
                    setUrl(ServerUrls.URL_CHAP_FEE_PREVIEW)
                    LOG.I("Fee", "Fee start:" + intent.chapId)
                    val details = mutableMapOf<String, String>()
                    details += "book_id" to intent.bookId.toString()
                    when (intent.feeType) {
                        FeeType.CHAP -> {
                            details += "download_type" to "2"
                            // The chapter id is sent one higher; for example, chapId 4 is sent as
                            // chapter_id 5.
                            details += "chapter_id" to (intent.chapId + 1).toString()
                            if (intent.isAutoFee) {
                                details += "auto" to "1"
                            }
                        }
                        FeeType.PACK -> {
                            details += "download_type" to "15"
                            if (intent.chapCount > 0) {
                                details += "start_id" to (intent.chapId + 1).toString()
                                // With chapId 4 and chapCount 3, start_id is 5 and end_id is 8.
                                details += "end_id" to (intent.chapId + intent.chapCount + 1).toString()
                            } else {
                                // Without a positive count, only start_id is sent.
                                details += "start_id" to (intent.chapId + 1).toString()
                            }
                        }
                        else -> {}
                    }
                    // Any other fee type sends only book_id.
                    setPostBody(details)
                }
                // Status codes of 400 and above are thrown so that the catch block reports them
                // through onFail.
                if (response.code >= 400) {
                    throw HttpResponseException(response.code)
                }
                val json: String = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull")
                val feeResData: FeeResultBean = ApiResult(json, FeeResultBean::class.java).getOrThrow()
                callback?.onSuccess(feeResData, intent)
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.onFail(
                    FeeResult(FeeStatus.FAIL).also {
                        it.failReason = AbsFeeResult.FailReason.FEE_API_FETCH_ERR
                        it.failReason.detail = stackTraceToString(e)
                    }, intent
                )
            }
        }
    }

    override fun cancelFee(intent: FeeIntent?) {
    }

}
