/*
 * Loads the chapter purchase tiers for a book and places an order for a chosen tier.
 * requestChapFeeCfgList runs on the IO dispatcher and publishes its outcome through
 * requestStatusLiveData and selectedCfgItemLiveData. The parsed list is also kept in
 * chapFeeCfgList. requestPayOrder is a suspend call that builds a POST from a tier item and
 * returns the parsed pay result, or throws. Both requests treat an HTTP code of 400 or more, or a
 * null body, as an error.
 */
package com.torbedor.eva.readUI.ui.fee.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.exposure.AppViewModel
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.payment2.ChapFeeCfgItem
import app.payment2.ChapFeeCfgList
import app.payment2.ChapPayResult
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**

【章节购买 ViewModel】.

 */
class ChapOrderViewModel(application: Application) : AppViewModel(application) {

    companion object {
        /**
        请求中
         */
        const val STATUS_REQUEST = 0
        /**
        请求成功，无下载档位数据
         */
        const val STATUS_SUCCESS_NO_DATA = 1
        /**
        请求成功，有下载档位数据
         */
        const val STATUS_SUCCESS = 2
        /**
        请求失败
         */
        const val STATUS_FAIL = 3
        /**
        解析异常且错误码为 501006
         */
        const val STATUS_BOOK_FORBID = 4
    }

    /**
     * Written only when a fetch succeeds, so a failed refresh leaves the previous list in place.
     */
    var chapFeeCfgList: ChapFeeCfgList? = null

    /**
    下载章节配置项
     */
    val selectedCfgItemLiveData = MutableLiveData<ChapFeeCfgItem>()
    /**
    请求状态
     */
    val requestStatusLiveData = MutableLiveData(STATUS_REQUEST)

    fun requestChapFeeCfgList(bookId: Int, chapterId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Set synchronously on Main, so STATUS_REQUEST is in place before any later postValue
            // from this coroutine.
            withContext(Dispatchers.Main) {
                requestStatusLiveData.value = STATUS_REQUEST
            }

            val requestStateResult = kotlin.runCatching {
                val requestUrl = http().getHostPath() + "/trade/open/chapter/batch/info"
                val response = httpFetcher().fetch {
                    url = requestUrl
                    // The chapter id sent is one above the argument: for example, 9 is sent as
                    // "10". requestPayOrder applies the same offset to start_id.
                    params = mutableMapOf(
                        "book_id" to bookId.toString(),
                        "chapter_id" to (chapterId + 1).toString()
                    )
                }
                if (response.code >= 400) {
                    throw HttpResponseException(
                            response.code,
                            "http code == ${response.code}"
                        ).bindResponse(response)
                }
                val responseBody =
                    response.body.string
                        ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
                ApiResult(responseBody, ChapFeeCfgList::class.java).getOrThrow()
            }
            if (requestStateResult.isSuccess) {
                chapFeeCfgList = requestStateResult.getOrNull()
                val dataList = chapFeeCfgList?.batchList
                // A null list and an empty list both count as no data. The selected tier is left
                // unchanged in that case.
                if (dataList.isNullOrEmpty()) {
                    requestStatusLiveData.postValue(STATUS_SUCCESS_NO_DATA)
                } else {
                    requestStatusLiveData.postValue(STATUS_SUCCESS)
                    // Keeps the tier whose count matches the current selection. For example, if
                    // the old count is 20 and the new list has a count-20 entry, that entry stays
                    // selected. Otherwise the first tier is chosen.
                    val selectedCfgItem = selectedCfgItemLiveData.value?.let { old ->
                        dataList.firstOrNull { new -> new.count == old.count }
                    } ?: dataList.first()
                    selectedCfgItemLiveData.postValue(selectedCfgItem)
                }
            } else {
                val exception = requestStateResult.exceptionOrNull()
                // Only an HttpParseException with code 501006 maps to STATUS_BOOK_FORBID. Every
                // other failure, including an HttpResponseException, becomes STATUS_FAIL.
                if (exception is HttpParseException && exception.code == 501006) {
                    requestStatusLiveData.postValue(STATUS_BOOK_FORBID)
                } else {
                    requestStatusLiveData.postValue(STATUS_FAIL)
                }
            }
        }
    }

    /**
    下单
     */
    @Throws(HttpException::class)
    suspend fun requestPayOrder(
        bookId: Int,
        chapterId: Int,
        needDownload: Boolean,
        chapCfgItem: ChapFeeCfgItem
    ): ChapPayResult {
        val requestUrl = http().getHostPath() + "/trade/open/order/pay"
        val response = httpFetcher().fetch {
            url = requestUrl
            // The token is URL-encoded. end_id comes from the tier's maxDownloadChapterId, so the
            // order covers start_id through that chapter.
            val params = mutableMapOf(
                "token" to URLEncoder.encode(chapCfgItem.token),
                "book_id" to bookId.toString(),
                "start_id" to (chapterId + 1).toString(),
                "end_id" to chapCfgItem.maxDownloadChapterId.toString(),
                "original_price" to chapCfgItem.originalPrice.toString(),
                "price" to chapCfgItem.price.toString(),
                "config_id" to chapCfgItem.id.toString(),
            )
            // down_chapter_id is added only when a download is requested, and it always equals
            // start_id.
            if (needDownload) {
                params["down_chapter_id"] = (chapterId + 1).toString()
            }
            setPostBody(params)
        }
        // Nothing is caught in this method, so callers must handle these exceptions themselves.
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
        }
        val responseBody =
            response.body.string
                ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        // getOrThrow raises API-level failures to the caller instead of returning null.
        return ApiResult(responseBody, ChapPayResult::class.java).getOrThrow()
    }
}
