/*
 * Implements FeeService by posting a chapter-fee request from the book and chapter data in a
 * FeeIntent. getFee returns at once and does the work in a GlobalScope coroutine on the IO
 * dispatcher, so the callback also runs on that thread. Any exception thrown while building,
 * sending, parsing or delivering the result is turned into a FAIL FeeResult that carries the
 * formatted stack trace. The shared braneToIds set overrides the request's download_type for the
 * books it contains.
 */
package com.torbedor.eva.read.fee

import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.eva.read.fee.model.NewFeeResultBean
import com.torbedor.readFunc.fee.manager.AbsFeeIntent
import com.torbedor.readFunc.fee.manager.AbsFeeResult
import app.reader4.ServerUrls
import fee.FeeIntent
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.Logger
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.billing.FeeResult
import app.book.service.FeeService
import app.common.view.PutUserStyle

class FeeCustomServiceProvider :
    FeeService<NewFeeResultBean, FeeIntent, FeeResult> {

    companion object {
        /**
         * Shared by every instance. Any book id in this set makes getFee send download_type 5,
         * whatever the fee type.
         */
        val braneToIds = HashSet<Int>()
    }

    /**
     * A null throwable gives an empty string. Otherwise the full printed stack trace is captured
     * as text.
     */
    private fun formatStackTrace(e: Throwable?): String {

        if (e == null) {
            return ""
        }

        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        e.printStackTrace(printWriter)
        printWriter.flush()
        return stringWriter.toString()
    }

    override fun getFee(
        intent: FeeIntent,
        feeCallback: FeeService.FeeCallback<NewFeeResultBean, FeeIntent, FeeResult>?,
    ) {

        GlobalScope.launch(Dispatchers.IO) {
            try {

                val url = ServerUrls.URL_CHAP_FEE_PREVIEW
                val response = httpFetcher().fetch {
                    this.url = url
                    Logger.i("Fee unLockAd", "Fee start:" + intent.chapId)
                    val isBraneToMode = braneToIds.contains(intent.bookId)

                    val params = linkedMapOf<String, String>().apply {
                        put("book_id", intent.bookId.toString())
                        put("put_user", PutUserStyle.buildPutUserStringParam())
                        when (intent.feeType) {
                            AbsFeeIntent.FeeType.CHAP -> {
                                put("download_type", "2")
                                // The server receives the chapter id plus one, so chapId 0 is sent
                                // as "1".
                                put("chapter_id", (intent.chapId + 1).toString())
                                if (intent.isAutoFee) {
                                    put("auto", "1")
                                }
                            }
                            AbsFeeIntent.FeeType.PACK -> {
                                put("download_type", "15")
                                if (intent.chapCount > 0) {
                                    put("start_id", (intent.chapId + 1).toString())
                                    // With chapId 4 and chapCount 3, the request sends start_id 5
                                    // and end_id 8. A count of zero or less sends only start_id.
                                    put("end_id", (intent.chapId + intent.chapCount + 1).toString())
                                } else {
                                    put("start_id", (intent.chapId + 1).toString())
                                }
                            }
                            else -> {}
                        }
                        // This check runs after the when block, so put replaces the download_type
                        // value written there.
                        if (isBraneToMode) {
                            put("download_type", "5")
                        }
                    }
                    setPostBody(params)
                }
                // HTTP 错误码直接作为失败处理
                if (response.code >= 400) {
                    // An error status is thrown here so that it goes to the same onFail path as
                    // network and parse errors.
                    throw HttpResponseException(response.code, "http code == " + response.code).bindResponse(response)
                }
                val json = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
                // Exceptions from getOrThrow are also caught below and reported through onFail.
                val result = ApiResult(json, NewFeeResultBean::class.java).getOrThrow()
                // This call is inside the try block, so if onSuccess throws, onFail is called for
                // the same intent.
                feeCallback?.onSuccess(result, intent)

            } catch (e: Exception) {
                e.printStackTrace()
                // Every caught exception is reported with status FAIL and reason
                // FEE_API_FETCH_ERR, and the stack text goes into the reason's detail.
                feeCallback?.onFail(FeeResult(AbsFeeResult.FeeStatus.FAIL).apply {
                    failReason = AbsFeeResult.FailReason.FEE_API_FETCH_ERR
                    failReason.detail = formatStackTrace(e)
                }, intent)
            }
        }

    }

    override fun cancelFee(feeIntent: FeeIntent?) {
    }

}
