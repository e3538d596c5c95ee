/*
 * Loads payment scheme data from one scheme_list endpoint, using a different position parameter
 * for each screen, and shapes it into a raw result flow, detainment offers or a book store VIP
 * gear list. The detainment paths pass each offer through handlePayDetainmentInfo. That method
 * stamps the scheme id, updates AutoPayManager and, for pay type 36, asks LocalCurrencyManager for
 * local currency data using the shared billing provider. Because billing is a mutable property
 * read on every such call, it should be set before requests that need local currency data. Most
 * methods turn failures into null results; getRechargeInfo instead passes errors to its collector.
 */
package com.torbedor.valrovel.wallet.impl.model.repo

import app.common.view.PutUserStyle
import app.device.AppContext
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.pricing.PayGearUiMapper
import billing2.PurchaseProvider
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.vip.model.VipGearUI
import com.torbedor.valrovel.wallet.api.model.BookStoreVipInfo
import com.torbedor.valrovel.wallet.api.model.PayDetainment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import log.Logger
import payscheme.PayDetainmentResult
import recharge.gear.AutoPayManager
import recharge.gear.LocalCurrencyManager

/**
 * Billing provider handed unchanged to LocalCurrencyManager; it may be null.
 */
class GearRepo(var billing: PurchaseProvider? = null) {

    companion object

    /**
     * 查询充值多档位
     * **/
    suspend fun getRechargeInfo(position: String, bookId: Int? = null, cid: Int? = null): Flow<PayDetainmentResult> {
        // Cold flow, so the request runs again on each collection, on the IO dispatcher because of
        // flowOn. Failures reach the collector as exceptions: a status of 400 or above, a null
        // body, or a failed ApiResult through getOrThrow.
        return flow {
            val url = "${http().getHostPath()}/trade/open/mix/scheme_list"
            val response = httpFetcher().fetch {
                this@fetch.url = url
                // A null bookId or cid is sent as an empty string rather than left out.
                this@fetch.params = mutableMapOf(
                    "position" to position,
                    "book_id" to "${bookId ?: ""}",
                    "cid" to "${cid ?: ""}",
                    "put_user" to PutUserStyle.buildPutUserStringParam()
                )
            }
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
            }
            val text = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
            emit(
                ApiResult<PayDetainmentResult>(text, PayDetainmentResult::class.java).getOrThrow()
            )
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取挽留
     * **/
    suspend fun requestPayDetainmentDialogInfo(bookId: Int?): Pair<PayDetainment?, PayDetainment?> {
        // The outer catch covers anything the inner catch lets through, such as errors from
        // handlePayDetainmentInfo, and falls back to Pair(null, null).
        try {
            val url = "${http().getHostPath()}/trade/open/mix/scheme_list"

            val result = try {
                val response = httpFetcher().fetch {
                    this@fetch.url = url
                    // Here a null bookId is sent as "0", unlike getRechargeInfo, which sends an
                    // empty string.
                    this@fetch.params = mutableMapOf(
                        "book_id" to "${bookId ?: 0}",
                        "position" to "mix_reader_v1",
                        "put_user" to PutUserStyle.buildPutUserStringParam()
                    )
                }
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
                }
                val text = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
                ApiResult<PayDetainmentResult>(text, PayDetainmentResult::class.java)
            } catch (e: HttpException) {
                null
            }
            val payResult = result?.getOrNull()

            // The first element is the in-read offer and the second the out-read offer. Each is
            // handled on its own with the shared scheme id, so one side can be null while the
            // other is present.
            val inReaderDetainmentInfo = payResult?.detainment?.inRead?.let {
                handlePayDetainmentInfo(it, payResult.schemeId)
            }
            val outReaderDetainmentInfo = payResult?.detainment?.outRead?.let {
                handlePayDetainmentInfo(it, payResult.schemeId)
            }
            return Pair(inReaderDetainmentInfo, outReaderDetainmentInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(null, null)
    }

    // 离开二级弹窗挽留
    suspend fun requestVipCancelDetainmentDialogData(): PayDetainment? {
        // Same request without a book_id. Any exception is logged under the tag "PayRepo" and
        // becomes null, and the elvis return then ends the call early with null.
        val payUIData = try {
            val url = "${http().getHostPath()}/trade/open/mix/scheme_list"
            val result = try {
                val response = httpFetcher().fetch {
                    this@fetch.url = url
                    this@fetch.params = mutableMapOf(
                        "position" to "mix_reader_v1",
                        "put_user" to PutUserStyle.buildPutUserStringParam()
                    )
                }
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
                }
                val text = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
                ApiResult<PayDetainmentResult>(text, PayDetainmentResult::class.java)
            } catch (e: HttpException) {
                null
            }
            result?.getOrNull()
        } catch (e: Exception) {
            Logger.v3.d("PayRepo", e.message.toString())
            null
        } ?: return null

        // Only the launch detainment is used from this response.
        return payUIData.detainment?.launch?.let {
            handlePayDetainmentInfo(it, payUIData.schemeId)
        }
    }


    // 处理挽留档位信息
    private suspend fun handlePayDetainmentInfo(
        detainmentInfo: PayDetainment,
        schemeId: String?
    ):PayDetainment? {
        // Returns null when the gear or attribute is missing. The scheme id is written onto the
        // passed object before the attribute check, so it is set even when null is returned.
        val gear = detainmentInfo.gear ?: return null
        detainmentInfo.schemeId = schemeId
        val attribute = detainmentInfo.attribute ?: return null
        // Auto-pay status is updated for every offer that has an attribute, whatever its pay type.
        AutoPayManager.updateStatus(attribute.payType, attribute.autoPay)
        // 是否需要请求本地货币化档位
        if (attribute.payType == 36) {
            // Only the "purchase" and "vip" gear types trigger a lookup; other values fall through
            // and the offer is returned as it is.
            when(attribute.gearType){
                "purchase" -> {
                    LocalCurrencyManager.localCurrencyInfoForSingleRechargeGear(
                        feeId = gear.feeId,
                        billing = billing,
                        context = AppContext.getContext()
                    )
                }
                "vip" -> {
                    LocalCurrencyManager.localCurrencyInfoForSingleVipGear(
                        gear = gear,
                        billing = billing,
                        context = AppContext.getContext()
                    )
                }
            }
        }
        return detainmentInfo
    }

    /**
     * 书城内部弹窗会员默认选中 首档
     */
    suspend fun requestPayInfoForBookStore(): BookStoreVipInfo? {
        // Same request and error handling as the launch detainment, but a failure leaves payUIData
        // null, which is handled below.
        val payUIData = try {
            val url = "${http().getHostPath()}/trade/open/mix/scheme_list"
            val result = try {
                val response = httpFetcher().fetch {
                    this@fetch.url = url
                    this@fetch.params = mutableMapOf(
                        "position" to "vip_bookstore",
                        "put_user" to PutUserStyle.buildPutUserStringParam()
                    )
                }
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
                }
                val text = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
                ApiResult<PayDetainmentResult>(text, PayDetainmentResult::class.java)
            } catch (e: HttpException) {
                null
            }
            result?.getOrNull()
        } catch (e: Exception) {
            Logger.v3.d("PayRepo", e.message.toString())
            null
        }

        val gears = payUIData?.gears ?: return null
        // An empty gear list also yields null.
        if (gears.isNullOrEmpty()) {
            return null
        }

        var payMethod: PayMethod? = null
        // Picks the first method, in group then list order, that has a non-empty vipList; the
        // payMethod == null check keeps later matches from replacing it.
        payUIData?.payMethodGroupList?.forEach { group ->
            group.list?.forEach { method ->
                if (!method.vipList.isNullOrEmpty() && payMethod == null) {
                    payMethod = method
                }
            }
        }
        if (payMethod == null) {
            return null
        }
        val selectPayMethod = payMethod!!

        AutoPayManager.updateStatus(
            selectPayMethod.payType,
            selectPayMethod.autoPay
        )
        // 本地货币化
        if (selectPayMethod.payType == 36) {
            val localCurrencyInfos = LocalCurrencyManager.vipLocalCurrencyInfoForBookStore(
                selectMethod = selectPayMethod,
                currentPayGear = payUIData?.gears,
                billing = billing,
                context = AppContext.getContext())

            // When the put-user style is not shown, missing local currency info aborts with null;
            // when it is shown, the list is built anyway.
            if (!PutUserStyle.isShowPutUsrStyle) {
                if (localCurrencyInfos.isNullOrEmpty()) {
                    return null
                }
            }
        }

        var autoSelectVipUIData: List<VipGearUI>
        var hasAutoSelect = false
        var giftIndex = 1
        val vipList = selectPayMethod.vipList
        // Entries follow vipList order, not gear order. Ids missing from gears are skipped, and
        // duplicate gear ids add several entries. giftIndex counts added entries from 1. Example:
        // vipList [5, 3] with gears 3 and 5 both default-selected gives gear 5 at position 1,
        // selected, then gear 3 at position 2, not selected, since only the first default wins.
        autoSelectVipUIData = buildList<VipGearUI> {
            vipList?.forEach { id ->
                gears.forEach { info ->
                    if (id == info.id) {
                        val isAutoSelect = info.isDefaultSelected && !hasAutoSelect
                        if (isAutoSelect) {
                            hasAutoSelect = true
                        }
                        add(PayGearUiMapper.buildVipUIData(
                            gear = info,
                            selected = isAutoSelect,
                            dark = true,
                            payType = selectPayMethod.payType,
                            position = giftIndex++,
                            schemeId = payUIData?.schemeId.orEmpty()
                        ))
                    }
                }
            }
        }

        // If no gear was marked default, the first entry is selected; an empty list is still
        // returned as is.
        if (!hasAutoSelect && autoSelectVipUIData.size > 0) {
            autoSelectVipUIData[0].isSelected = true
        }

        // A null method name, token or scheme id becomes an empty string.
        return BookStoreVipInfo(
            selectPayMethod.payType,
            selectPayMethod.payMethodName ?: "",
            selectPayMethod.payMethodToken ?: "",
            payUIData?.schemeId ?: "",
            autoSelectVipUIData
        )
    }

}
