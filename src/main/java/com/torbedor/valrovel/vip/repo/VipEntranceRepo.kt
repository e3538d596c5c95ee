/*
 * Loads the entrance data for a membership offer from a trade endpoint and keeps it in LiveData,
 * along with a price label worked out from the latest value. getEntranceData builds the request,
 * turns an HTTP status of 400 or more and a null body into exceptions, parses the body into an
 * ApiResult and posts the parsed value. On any failure it posts null instead. vipEntranceTxt reads
 * the current value synchronously, and because postValue is asynchronous, it can still see the
 * previous value until the main thread applies the post.
 */
package com.torbedor.valrovel.vip.repo

import androidx.lifecycle.MutableLiveData
import app.common.view.PutUserStyle
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.pricing.PayGearUiMapper
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.vip.model.VipEntranceData
import com.torbedor.valrovel.vip.model.VipSubscribeData

/**
 * position is sent only when justLoadVipStatus is false. When justLoadVipStatus is true, the
 * request asks only for the vip identity and sends no position or book id.
 */
class VipEntranceRepo(
    val position: String = "",
    val justLoadVipStatus: Boolean = false,
) {

    private val dataLiveData = MutableLiveData<VipEntranceData>()

    val data: MutableLiveData<VipEntranceData>
        get() = dataLiveData

    val vipEntranceTxt: String
        get() {
            // This is an empty string before anything has been posted, and also after a failed
            // load has posted null.
            val tempData: VipEntranceData = dataLiveData.value ?: return ""
            // Only a vipStatus of exactly 1 counts as vip. Vip users and data without
            // subscribeData both get an empty string.
            val isVip: Boolean =
                tempData.infoData != null && tempData.infoData!!.vipStatus == 1
            val subscribeData: VipSubscribeData? = tempData.subscribeData
            if (subscribeData != null && !isVip) {
                // The amount stays 0 when tradeAmount is null or is not a number. For example,
                // "abc" formats as the price for 0.
                var amount = 0f
                try {
                    val tradeAmount = subscribeData.tradeAmount
                    if (tradeAmount != null) {
                        amount = tradeAmount.toFloat()
                    }
                } catch (e: NumberFormatException) {
                }
                // -1 is passed here in the slot where the gear views pass uiData.payType.
                return PayGearUiMapper.getPrice(
                    amount,
                    -1,
                    subscribeData.tradeCurrency ?: ""
                )
            }
            return ""
        }

    suspend fun getEntranceData(targetId: Int = 0) {
        // A targetId of 0 means no book and sends an empty book_id. For example, 42 sends "42".
        val bookId = if (targetId == 0) "" else targetId.toString()

        try {
            val path = http().getHostPath() + "/trade/open/user/privilege_mix"

            val result = try {
                val resp = httpFetcher().fetch {
                    this@fetch.url = path

                    this@fetch.params = if (justLoadVipStatus) {
                        mutableMapOf(
                            "identity_type" to "vip",
                            "put_user" to PutUserStyle.buildPutUserStringParam()
                        )
                    } else {
                        mutableMapOf(
                            "position" to position,
                            "book_id" to bookId,
                            "put_user" to PutUserStyle.buildPutUserStringParam()
                        )
                    }
                }

                // Error statuses throw here. The throw is caught either by the inner HttpException
                // catch or by the outer catch, and either way null is posted.
                if (resp.code >= 400) {
                    throw HttpResponseException(resp.code, "http code == ${resp.code}").bindResponse(resp)
                }

                val bodyString = resp.body.string
                    ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(resp)
                ApiResult<VipEntranceData>(bodyString, VipEntranceData::class.java)
            } catch (e: HttpException) {
                // 网络异常或服务器异常
                null
            }
            // null is posted when the inner catch caught a failure; otherwise this posts whatever
            // getOrNull returns from the parsed result.
            dataLiveData.postValue(result?.getOrNull())
        } catch (ex: Exception) {
            // 其他异常
            ex.printStackTrace()
            // Posting null on unexpected errors means observers always get a result, so they never
            // wait forever.
            dataLiveData.postValue(null)
        }
    }
}
