/*
 * Builds the VIP center page. loadData fetches the scheme list over HTTP and parses it into a
 * PayDetainmentResult. It then resets the PayGearManager with that result, and dispatchVipData
 * turns it into a flat list of UI items. The page type comes from the gear types present: coin
 * packs, pay methods with their VIP gears, or recommended books. A load writes shared state
 * (currPayType, gearMap and coinPackUIList), and gearMap ends up with a gear list for every kept
 * pay method, not only the one returned.
 */
package com.torbedor.valrovel.wallet.impl.vip.repo

import android.app.Application
import android.os.Bundle
import app.listpage.BaseDataRepo
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import app.net.request.ApiResult
import com.torbedor.app.net.api.IHttpBuilder as RequestBuilder2
import app.net.request.bindResponse
import app.pricing.PayGearUiMapper
import app.common.view.PutUserStyle
import app.vip.ui.VipHeaderItem
import app.vip.ui.VipRecommendBookUI
import app.vip.ui.VipRuleUI
import app.vip.ui.VipUserUI
import com.torbedor.base.api.Loadable
import billing2.PurchaseProvider
import bookstore.BookStoreProvider
import com.torbedor.valrovel.vip.model.CoinPackGearSubUI
import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.vip.model.PayMethodGroup
import com.torbedor.valrovel.vip.model.PayMethodUI
import com.torbedor.valrovel.vip.model.VipGearUI
import com.torbedor.valrovel.wallet.impl.model.ui.PayMethodListUI
import recharge.gear.AutoPayManager
import recharge.gear.LocalCurrencyManager
import recharge.gear.PayGearManager
import payscheme.PayDetainmentResult

/**
 * gearMap and coinPackUIList come from the caller and are filled in place here, so the caller sees
 * their contents after each load.
 */
class VipRepo(
    private val dataManager: PayGearManager,
    private val application: Application,
    private val localCurrencyInfo: PurchaseProvider?,
    private val gearMap: HashMap<Int, MutableList<VipGearUI>>,
    private val coinPackUIList: MutableList<Any>
) : BaseDataRepo<List<Any>>() {

    /**
     * -1 means no pay method chosen. buildPayMethodAndGear sets it, and buildVipGearList reads it
     * to pick which gear list goes on the page.
     */
    var currPayType = -1

    /**
     * Unsubscribed coin packs come first as CoinPackGearUI, numbered from 1. If any subscribed
     * packs exist, a VipHeaderItem follows, then the subscribed packs as CoinPackGearSubUI,
     * numbered from 1 again. Both use pay type 36.
     */
    private fun buildCoinPackList(list: List<PayGear>?, schemeId: String?): List<Any> {
        val finalList = ArrayList<Any>()
        val mainCoinPack = ArrayList<PayGear>()
        val subCoinPack = ArrayList<PayGear>()
        // only coin pack gears (type 5) are shown; subscribed ones are listed separately
        list?.forEach {
            if (it.gearType == 5) {
                if (it.subscribed == 1) {
                    mainCoinPack.add(it)
                } else {
                    subCoinPack.add(it)
                }
            }
        }
        var selectedCoinPack = false
        var mainGearIndex = 1
        subCoinPack.forEach {
            // Gears rejected by the limit-time filter are dropped without using up an index, so
            // numbering stays contiguous.
            if (PayGearUiMapper.filterGearByLimitTime(it)) {
                // Only the first default-selected pack is marked: with defaults at the second and
                // fourth kept packs, only the second is selected.
                val isSelectedItem = it.isDefaultSelected && !selectedCoinPack
                if (isSelectedItem) {
                    selectedCoinPack = true
                }
                finalList.add(
                    PayGearUiMapper.buildCoinPackUIData(
                        it,
                        isSelectedItem,
                        true,
                        36,
                        mainGearIndex++,
                        schemeId.orEmpty()
                    )
                )
            }
        }
        // When no pack was default-selected, the first one is selected instead. The cast relies on
        // buildCoinPackUIData returning a CoinPackGearUI.
        if (finalList.isNotEmpty() && !selectedCoinPack) {
            (finalList.first() as CoinPackGearUI).isSelected = true
        }
        if (mainCoinPack.isNotEmpty()) {
            finalList.add(VipHeaderItem())
            var index = 1
            mainCoinPack.forEach {
                finalList.add(
                    CoinPackGearSubUI().apply {
                        data = it
                        isSelected = false
                        isDark = true
                        payType = 36
                        this@apply.index = index++
                        this@apply.schemeId = schemeId
                    }
                )
            }
        }
        // The shared list is replaced with exactly what this call returns.
        coinPackUIList.clear()
        coinPackUIList.addAll(finalList)
        return finalList
    }

    /**
     * Keeps only methods with at least one gear. The default pay type is the first kept method
     * found in a default-selected group.
     */
    private suspend fun buildPayMethodAndGear(payUIData: PayDetainmentResult, uiList: MutableList<Any>) {
        val allMethod = ArrayList<PayMethodUI>()
        var defaultSelectedPayType = -1
        payUIData.payMethodGroupList?.forEach { group: PayMethodGroup ->
            group.list?.forEach { payMethod: PayMethod ->
                if (payMethod.atLeastOneGear(true)) {
                    if (group.isDefaultSelected && defaultSelectedPayType == -1) {
                        defaultSelectedPayType = payMethod.payType
                    }
                    allMethod.add(
                        PayMethodUI(
                            payMethod,
                            0,
                            payUIData.schemeId,
                            group.isMark
                        )
                    )
                }
            }
        }
        // Auto-pay status is updated on all kept methods before they are numbered and grouped.
        AutoPayManager.updateStatus(allMethod)
        when {
            // With a single method, no PayMethodListUI is added; the page shows only that method's
            // gears.
            allMethod.size == 1 -> {
                currPayType = allMethod[0].data.payType
            }
            // no default group: the first method becomes the selected one
            defaultSelectedPayType == -1 -> {
                var index = 1
                allMethod.forEachIndexed { i, payMethodUI ->
                    if (i == 0) {
                        defaultSelectedPayType = payMethodUI.data.payType
                    }
                    payMethodUI.paymentMethodNumber = index++
                }
                currPayType = defaultSelectedPayType
                uiList.add(PayMethodListUI(allMethod, true, true, null))
            }
            // Layout 1 lists every method in one list numbered from 1, and the default method
            // keeps its place.
            payUIData.payMethodLayout == 1 -> {
                var index = 1
                allMethod.forEach {
                    it.paymentMethodNumber = index++
                }
                currPayType = defaultSelectedPayType
                uiList.add(PayMethodListUI(allMethod, true, true, null))
            }
            // the default method is shown on its own as number 1, the rest are numbered from 2
            else -> {
                val list = ArrayList<PayMethodUI>()
                var selected: PayMethodUI? = null
                var index = 2
                allMethod.forEach {
                    if (it.data.payType == defaultSelectedPayType) {
                        it.paymentMethodNumber = 1
                        selected = it
                    } else {
                        it.paymentMethodNumber = index++
                        list.add(it)
                    }
                }
                currPayType = defaultSelectedPayType
                uiList.add(PayMethodListUI(list, true, true, selected))
            }
        }
        // Gear lists are built for every kept method, not only the selected one.
        val gearUIList = buildVipGearList(allMethod, payUIData.gears)
        uiList.addAll(gearUIList)
    }

    /**
     * Gears are matched by id in the order of each method's vipList. The index is the gear's
     * position in the full gears list plus one, so a match at position 2 gets index 3. Each pay
     * type's entry in gearMap is overwritten. The return value is the list for currPayType, or an
     * empty list if it has none.
     */
    private fun buildVipGearList(payMethodUIList: List<PayMethodUI>, gears: List<PayGear>?): List<VipGearUI> {
        payMethodUIList.forEach { payMethodUI: PayMethodUI ->
            val list = ArrayList<VipGearUI>()
            var selected = false
            payMethodUI.data.vipList?.forEach {
                gears?.forEachIndexed { index, payGear ->
                    if (it == payGear.id) {
                        val isFinalSelected = payGear.isDefaultSelected && !selected
                        if (isFinalSelected) {
                            selected = true
                        }
                        val ui: VipGearUI = PayGearUiMapper.buildVipUIData(
                            payGear,
                            isFinalSelected,
                            true,
                            payMethodUI.data.payType,
                            index + 1,
                            payMethodUI.cashierId
                        )
                        list.add(ui)
                    }
                }
            }
            // When no matched gear was default-selected, the first matched gear is selected.
            if (!selected && list.size > 0) {
                list[0].isSelected = true
            }
            gearMap[payMethodUI.data.payType] = list
        }
        return gearMap[currPayType] ?: ArrayList<VipGearUI>()
    }

    private suspend fun dispatchVipData(payUIData: PayDetainmentResult, resultList: MutableList<Any>) {
        var isVipTemplate = false
        var hasRechargeGear = false
        payUIData.gears?.forEach {
            if (it.gearType == 5) {
                isVipTemplate = true
            }
            if (it.gearType == 3) {
                hasRechargeGear = true
            }
        }
        // 1: coin packs, 2: pay methods with VIP gears, 3: recommended books
        val pageType = when {
            // A coin pack gear (type 5) makes the page type 1 even if recharge gears (type 3) are
            // also present.
            isVipTemplate -> 1
            hasRechargeGear -> 2
            else -> 3
        }
        resultList.add(VipUserUI(pageType))
        val googleFeeIdList = dataManager.getAllGoogleFeeId(false)
        // Local prices are requested only when there are Google fee ids. Unless the put-user style
        // is shown or prices come back, the page holds only the VipUserUI item.
        val localCurrencyMap = if (googleFeeIdList.isEmpty()) {
            null
        } else {
            LocalCurrencyManager.vipCenterLocalCurrencyInfo(googleFeeIdList, localCurrencyInfo, application)
        }
        if (PutUserStyle.isShowPutUsrStyle || !localCurrencyMap.isNullOrEmpty()) {
            when (pageType) {
                1 -> {
                    resultList.addAll(buildCoinPackList(payUIData.gears, payUIData.schemeId))
                }
                2 -> {
                    // Reset before building, so a -1 afterwards means this load found no usable
                    // pay method.
                    currPayType = -1
                    buildPayMethodAndGear(payUIData, resultList)
                    if (currPayType == -1) {
                        return
                    }
                }
                3 -> {
                    val recommendBookList = BookStoreProvider.insOrNull()?.allRecommendBookFromDatabase()
                    resultList.add(VipRecommendBookUI(recommendBookList))
                }
            }
            resultList.add(VipRuleUI(pageType))
        }
    }

    /**
     * An HttpException during the request gives a null result, and an empty list is returned.
     */
    override suspend fun loadData(from: Loadable.From, bundle: Bundle?): List<Any> {
        val scheme = http().getHostPath() + "/trade/open/mix/scheme_list"
        val result: ApiResult<PayDetainmentResult>? = try {
            val response = httpFetcher().fetch {
                url = scheme
                VipCenterParamsSetter(this)
            }
            // A status of 400 or above is turned into an exception, so an error page body is never
            // parsed.
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == " + response.code).bindResponse(response)
            }
            val body: String = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
            ApiResult(body, PayDetainmentResult::class.java)
        } catch (e: HttpException) {
            null
        }
        val payUIData = result?.getOrNull()

        val resultList = ArrayList<Any>()
        payUIData?.let {
            // The manager is reset with the new result before dispatch, because dispatchVipData
            // reads its Google fee ids.
            dataManager.reset(it)
            dispatchVipData(it, resultList)
        }
        return resultList
    }

    /**
     * Sets the whole params map, replacing any params already on the builder, to position
     * vip_center plus the put-user value.
     */
    private object VipCenterParamsSetter : (RequestBuilder2) -> Unit {
        override fun invoke(builder: RequestBuilder2) {
            builder.params = mutableMapOf<String, String>(
                "position" to "vip_center",
                "put_user" to PutUserStyle.buildPutUserStringParam()
            )
        }
    }

    companion object
}
