package com.torbedor.valrovel.wallet.impl.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.book.ReaderService
import app.common.view.PutUserStyle
import app.device.AppContext
import app.pay.BasePayViewModel
import app.pay2.PayDetainmentItem2
import app.points.ResultState
import res.StringRes2
import billing2.EventPurchaseParams
import billing2.Product
import billing2.PurchaseProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.torbedor.valrovel.billing.api.LocalCurrencyException
import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.vip.model.VipGearUI
import com.torbedor.valrovel.wallet.impl.model.repo.GearRepo
import com.torbedor.valrovel.wallet.impl.model.ui.PayMethodListUI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import recharge.gear.AutoPayManager
import recharge.gear.LocalCurrencyManager
import wallet.WalletStore

class RechargeViewModel(application: Application = AppContext.getContext())
    : BasePayViewModel(application) {

    companion object {
    }

    private val purchaseProvider: PurchaseProvider? = PurchaseProvider.instOrNull()

    private val gearRepo: GearRepo = GearRepo(purchaseProvider)

    var payMethodListUI: PayMethodListUI? = null
    private var currentGear: PayGear? = null

    private val mutableState = MutableStateFlow<ResultState>(ResultState.Success(null))
    val rechargeAction = mutableState.asStateFlow()

    private val mutableUpdateAutoPayUI = MutableStateFlow(false)
    val updateAutoPayUI = mutableUpdateAutoPayUI.asStateFlow()

    val inAppPurchaseResult = purchaseProvider?.purchaseResult

    /**
     * This is read from the store once, when the view model is created. After that,
     * reversePayPalAutoPay keeps it and the store in step.
     */
    var payPalAutoPay = WalletStore.instance.isSelectedRememberAccountInfo()

    private var gson: Gson = GsonBuilder().create()

    fun getRechargeInfo(
        position: String,
        isSingleChapterPay: Boolean = false,
        isBook: Boolean = false,
        singleChapterPrice: Int? = null,
        authorBonusRatio: Int? = null
    ) {
        viewModelScope.launch {
            gearRepo.getRechargeInfo(position, singleChapterPrice, authorBonusRatio)
                .onStart { mutableState.value = ResultState.Loading() }
                .map {
                    // The data manager is reset before dispatch so gears are built from this
                    // response only. Anything thrown in either step ends up in catch below.
                    dataManager.reset(it)
                    dispatchRechargeInfo(isSingleChapterPay, isBook)
                }
                .catch { e ->
                    e.printStackTrace()
                    if (e is LocalCurrencyException) {
                        mutableState.value = ResultState.Error(AppContext.getContext().getString(StringRes2.wallet_device_not_support))
                    } else {
                        mutableState.value = ResultState.Error()
                    }
                }
                .collect()
        }
    }

    /**
     * isSingleChapterPay arrives here as fromRead and isBook as isDark.
     */
    private suspend fun dispatchRechargeInfo(fromRead: Boolean, isDark: Boolean) {
        if (dataManager.emptyData) {
            mutableState.value = ResultState.Empty()
            return
        }
        val listData = mutableListOf<Any>()
        val googlePayIds = dataManager.getAllGoogleFeeId(true)
        var localCurrencyMap: Map<String, String?>? = null
        // The local currency lookup runs only when there are fee ids. With none, the map stays
        // null and the check below applies.
        if (googlePayIds.isNotEmpty()) {
            localCurrencyMap = LocalCurrencyManager.instance.cashierLocalCurrencyInfo(googlePayIds, purchaseProvider, getApplication())
        }
        // Without the put-user style, a cashier with no local currency prices cannot be shown. The
        // exception reaches the catch in getRechargeInfo, which shows the device-not-supported
        // message.
        if (!PutUserStyle.instance.isShowPutUsrStyle && localCurrencyMap.isNullOrEmpty()) {
            throw LocalCurrencyException()
        }
        // -1 means no pay method. It is reset first so a value from an earlier load cannot survive
        // if buildPayMethod finds nothing.
        currPayType = -1
        val pair = dataManager.buildPayMethod(isDark)
        currPayType = pair.first
        payMethodListUI = pair.second
        if (currPayType == -1) {
            mutableState.value = ResultState.Empty()
            return
        }

        updatePayPalAutoPayState()

        val listGear = dataManager.buildGearUI(currPayType, fromRead, isDark)
        listData.addAll(listGear)

        dataManager.initPayGearSelected()
        mutableState.value = ResultState.Success(listData)
    }

    suspend fun loadBalanceDetainmentDialogData(authorBonusRatio: Int?) {
        ReaderService.holder.insOrNull()?.loadBalanceDetainmentDialogData(authorBonusRatio, gson)
    }

    /**
     * PayerMax types follow their own auto-pay setting. Type 45 auto-pays if either the manager
     * flag or the user's remembered choice is on. All other types never auto-pay.
     */
    private fun isAutoPayEnabled(payType: Int): Boolean {
        // 45 is the PayPal pay type
        return if (PurchaseProvider.isPayerMax(payType)) {
            AutoPayManager.instance.autoPay(payType)
        } else if (payType == 45) {
            AutoPayManager.instance.autoPay(45) || payPalAutoPay
        } else false
    }

    private fun updatePayPalAutoPayState() {
        currPayType.let { payType ->
            if (payType == 45) {
                // This is true only for type 45 when the manager has not already enabled auto-pay.
                mutableUpdateAutoPayUI.value = !AutoPayManager.instance.autoPay(45)
            } else {
                mutableUpdateAutoPayUI.value = false
            }
        }
    }

    fun reversePayPalAutoPay() {
        payPalAutoPay = !payPalAutoPay
        WalletStore.instance.updateRememberAccountInfoSetting(payPalAutoPay)
    }

    fun payRecharge(
        activity: FragmentActivity,
        payMethodItem: PayMethod?,
        payGearItem: PayGear?,
        params: EventPurchaseParams
    ) {
        // A missing method or gear makes the call a silent no-op.
        if (payMethodItem == null) return
        if (payGearItem == null) return
        // Quantity is always 1. A missing fee id or gear token is sent as an empty string, and
        // auto-pay is sent as 1 or 0.
        val product = Product(
            payMethodItem.payType,
            payMethodItem.payMethodName,
            payMethodItem.payMethodToken,
            payGearItem.id,
            1,
            payGearItem.feeId ?: "",
            "",
            payGearItem.gearToken ?: "",
            dataManager.getCashierId(),
            if (isAutoPayEnabled(payMethodItem.payType)) 1 else 0,
            params
        )
        startPay(purchaseProvider, activity, product)
    }

    fun refreshGearSelectStatus(gear: PayGear?, bonusAmount: Int) {
        // Refresh works only while the state holds a Success list. A null gear leaves the state
        // untouched.
        val list = (mutableState.value as? ResultState.Success)?.data
        var newList: List<Any>? = null
        gear?.let {
            newList = dataManager.updateSelectedGear(it.id, bonusAmount, currPayType, list)
        }
        newList?.let {
            mutableState.value = ResultState.Success(it)
        }
    }

    fun updateSelectedPayMethod(payMethodItem: PayMethod, isSingleChapterPay: Boolean, isBook: Boolean) {
        // Reselecting the current type changes nothing, so the list is not rebuilt.
        if (payMethodItem.payType == currPayType) return
        currPayType = payMethodItem.payType
        updatePayPalAutoPayState()
        val list = dataManager.updateSelectedPayMethod(currPayType, isSingleChapterPay, isBook, mutableState.value.let { it as? ResultState.Success }?.data)
        list?.let {
            mutableState.value = ResultState.Success(list)
        }
    }

    /**
     * position must index the current list, as returned by findGearIndexByTradeAmount. The item is
     * only updated when it is the gear that call stored in currentGear.
     */
    fun updateGearByPayDetainment(gear: PayGear, position: Int, payDetainmentTime: Long) {
        val list = (mutableState.value as? ResultState.Success)?.data
        list?.let {
            val item = it[position]
            if (item is PayDetainmentItem2) {
                if (item.data?.id == currentGear?.id) {
                    item.onPayDetainment(payDetainmentTime)
                    item.data?.tradeAmount = gear.tradeAmount
                    item.data?.sourcePrice = gear.sourcePrice
                    item.data?.coinAmount = gear.coinAmount
                    item.data?.bonusAmount = gear.bonusAmount
                    item.data?.bonusRatio = gear.bonusRatio
                    dataManager.updateGearByPayDetainment(currPayType, item)
                }
            } else if (item is VipGearUI) {
                if (item.data?.id == currentGear?.id) {
                    item.onPayDetainment(payDetainmentTime)
                    item.data?.tradeAmount = gear.tradeAmount
                    item.data?.sourcePrice = gear.sourcePrice
                    dataManager.updateGearByPayDetainment(currPayType, item)
                }
            }
        }
        mutableState.value = ResultState.Success(list)
    }

    fun removePayDetainmentStatus(id: String) {
        dataManager.removePayDetainmentStatus(id)
    }

    /**
     * Rows of the three gear types with this id are dropped, and every other row is kept. If the
     * state is not Success, an empty Success list is published.
     */
    fun removeGear(gear: PayGear) {
        dataManager.removeGear(currPayType, gear)
        val list = mutableListOf<Any>()
        val listOld = (mutableState.value as? ResultState.Success)?.data
        listOld?.let {
            for (item in listOld) {
                when (item) {
                    is VipGearUI -> {
                        if (item.data?.id != gear.id) {
                            list.add(item)
                        }
                    }
                    is PayDetainmentItem2 -> {
                        if (item.data?.id != gear.id) {
                            list.add(item)
                        }
                    }
                    is CoinPackGearUI -> {
                        if (item.data?.id != gear.id) {
                            list.add(item)
                        }
                    }
                    else -> {
                        list.add(item)
                    }
                }
            }
        }
        mutableState.value = ResultState.Success(list)
    }

    fun findGearIndexByTradeAmount(tradeAmount: String, adapterType: Int): Int {
        // currentGear is cleared so that a failed search leaves nothing for
        // updateGearByPayDetainment to match.
        currentGear = null
        var position = -1
        (mutableState.value as? ResultState.Success)?.data?.let { list ->
            for ((index, item) in list.withIndex()) {
                // Adapter type 1 searches detainment items and 3 searches VIP gears. Any other
                // value returns -1. The first match wins.
                when (adapterType) {
                    1 -> {
                        if (item is PayDetainmentItem2) {
                            if (item.data?.tradeAmount == tradeAmount) {
                                position = index
                                currentGear = item.data
                                break
                            }
                        }
                    }
                    3 -> {
                        if (item is VipGearUI) {
                            if (item.data?.tradeAmount == tradeAmount) {
                                position = index
                                currentGear = item.data
                                break
                            }
                        }
                    }
                }
            }
        }
        return position
    }
}
