/*
 * Holds the VIP and coin-pack purchase screen state and starts payments through the purchase
 * provider. VIP gears are kept per pay type in a map, and coin-pack rows are kept in one list.
 * Both are passed to VipRepo, which also owns the current pay type. Selecting, removing or
 * switching gears changes these shared collections, and the resulting display list is published
 * through updateUI. payVip builds a Product and hands it to startPay in the base class.
 */
package vip.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import billing2.EventPurchaseParams
import billing2.Product
import billing2.PurchaseProvider
import billing2.PurchaseResult
import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.vip.model.VipGearUI
import com.torbedor.valrovel.wallet.impl.model.ui.PayMethodListUI
import com.torbedor.valrovel.wallet.impl.vip.repo.VipRepo
import app.device.AppContext
import kotlinx.coroutines.flow.StateFlow
import log.Logger
import app.pay.BasePayViewModel
import recharge.gear.AutoPayManager
import com.drakeet.multitype.MultiTypeAdapter

/**
 * 数据结构：这里主要通过 payType -> [Vip档位] 的方式
 *          将每个支付类型下的档位 加入到 对应的List中 当支付方式列表中切换支付方式，实现档位的切换
 */
class VipViewModel(application: Application = AppContext.getContext()) : BasePayViewModel(application) {

    /**
     * May be null; purchaseResult is then null too, and startPay receives the null manager.
     */
    private val payManager = PurchaseProvider.instOrNull()

    // VIP档位数据：通过 PayType -> List<数据> HashMap 建立关系
    private val vipGearsByPayType = hashMapOf<Int, MutableList<VipGearUI>>()
    // 金币包档位数据
    private val coinPackItems = mutableListOf<Any>()

    /**
     * The repo gets these same collection instances, so changes made here and changes made by the
     * repo land in the same data.
     */
    val dataRepo = VipRepo(
        dataManager,
        application,
        payManager,
        vipGearsByPayType,
        coinPackItems,
    )

    // 当前选中支付方式类型
    override var currPayType: Int
        get() = dataRepo.currPayType
        set(value) {
            // The setter only logs; to change the pay type, updateSelectedPayMethod writes
            // dataRepo.currPayType, which the getter reads.
            Logger.d("VipViewModel", value.toString())
        }

    // UI更新回调
    val updateUI: MutableLiveData<List<Any>> = MutableLiveData<List<Any>>()

    // 支付信道结果回调
    val purchaseResult: StateFlow<PurchaseResult>? = payManager?.purchaseResult

    // 发起支付
    private fun requestPay(
        activity: FragmentActivity?,
        payType: Int,
        payMethodName: String?,
        payMethodToken: String?,
        gearId: String?,
        feeId: String?,
        subBasePlanId: String?,
        gearToken: String?,
        schemeId: String?,
        autoPay: Int,
        eventParams: EventPurchaseParams
    ) {
        // With no activity, no Product is built and no payment starts.
        if (activity == null) return
        // Null gear fields become empty strings, while schemeId may stay null.
        val product = Product(
            payType, payMethodName, payMethodToken,
            gearId.orEmpty(), 3, feeId.orEmpty(), subBasePlanId.orEmpty(),
            gearToken.orEmpty(), schemeId,
            autoPay, eventParams
        )
        startPay(
            payManager, activity,
            product,
        )
    }

    // 支付VIP
    fun payVip(
        activity: FragmentActivity?,
        payMethodItem: PayMethod?,
        data: PayGear?,
        schemeId: String?,
        eventParams: EventPurchaseParams
    ) {
        if (payMethodItem == null) return
        if (data == null) return
        // autoPay is sent as 1 when AutoPayManager enables it for this pay type, otherwise 0.
        requestPay(
            activity,
            payMethodItem.payType,
            payMethodItem.payMethodName, payMethodItem.payMethodToken,
            data.id, data.feeId, data.subBasePlanId, data.gearToken,
            schemeId, if (AutoPayManager.autoPay(payMethodItem.payType)) 1 else 0, eventParams
        )
    }

    /**
     * Marks exactly the gear whose id matches data.id as selected, in the adapter rows and in the
     * stored lists for gearType.
     */
    fun refreshGearSelectStatus(
        data: PayGear,
        gearType: Int,
        adapter: MultiTypeAdapter
    ) {
        // startIndex is the position of the first gear row, and changeRange counts all VIP and
        // coin-pack rows. For rows [header, gear, gear, footer], startIndex is 1 and changeRange
        // is 2.
        var startIndex: Int = -1
        var changeRange: Int = 0
        var selectedIndex : Int = 0;
        adapter.items.forEach { itemData ->
            if (itemData is VipGearUI) {
                if (startIndex == -1) {
                    startIndex = selectedIndex
                }
                changeRange++
                val vip = (itemData)
                vip.isSelected = vip.data?.id == data.id
            }
            if (itemData is CoinPackGearUI) {
                changeRange++
                if (startIndex == -1) {
                    startIndex = selectedIndex
                }
                val gear = (itemData)
                gear.isSelected = gear.data?.id == data.id
            }
            selectedIndex++
        }
        // If the adapter has no gear rows, no notify is sent.
        if (startIndex != -1) {
            adapter.notifyItemRangeChanged(startIndex, startIndex + changeRange)
        }
        // VIP档位
        if (gearType == 3) {
            // Only the current pay type's VIP list is updated, so gears of other pay types keep
            // their old selection.
            vipGearsByPayType[currPayType]?.forEach {
                it.isSelected = it.data?.id == data.id
            }
        }
        // 金币包档位
        if (gearType == 5) {
            coinPackItems.forEach {
                if (it is CoinPackGearUI) {
                    it.isSelected = it.data?.id == data.id
                }
            }
        }
    }

    // 移除档位并刷新
    fun removeGear(gear: PayGear, gearType: Int, uiList: List<Any>?) {
        // A new list replaces the map entry for the current pay type, dropping every VIP gear with
        // the matching id.
        if (gearType == 3) {
            val newList = mutableListOf<VipGearUI>()
            vipGearsByPayType[currPayType]?.forEach {
                if (it.data?.id != gear.id) {
                    newList.add(it)
                }
            }
            vipGearsByPayType[currPayType] = newList
        }
        // Non-gear rows in the coin-pack list are kept; only matching gears are removed, and the
        // removal happens in place so the repo's shared list sees it.
        if (gearType == 5) {
            val newList = mutableListOf<Any>()
            coinPackItems.forEach {
                if (it is CoinPackGearUI) {
                    if (it.data?.id != gear.id) {
                        newList.add(it)
                    }
                } else {
                    newList.add(it)
                }
            }
            coinPackItems.clear()
            coinPackItems.addAll(newList)
        }
        // The display list drops matching gear rows of either kind and keeps all other rows in
        // their order.
        val newDisplayList = mutableListOf<Any>()
        uiList?.forEach {
            if (it is VipGearUI) {
                if (it.data?.id != gear.id) {
                    newDisplayList.add(it)
                }
            } else if (it is CoinPackGearUI) {
                if (it.data?.id != gear.id) {
                    newDisplayList.add(it)
                }
            } else {
                newDisplayList.add(it)
            }
        }
        // updateUI.value must be set on the main thread, because value is not postValue.
        updateUI.value = newDisplayList
    }

    // 更新支付方式
    fun updateSelectedPayMethod(payMethodItem: PayMethod, uiList: List<Any>?) {
        // Reselecting the current pay type does nothing.
        if (uiList == null) return
        if (payMethodItem.payType == currPayType) return
        // 切换档位数据
        dataRepo.currPayType = payMethodItem.payType
        // 生成新List
        val lastItem = uiList[uiList.size - 1]
        // After dataRepo is switched, currPayType returns the new type. payListIndex is the last
        // PayMethodListUI row; if there is none it stays -1, and nothing before the gears is kept.
        var payListIndex = -1
        uiList.forEachIndexed { index, any ->
            if (any is PayMethodListUI) {
                payListIndex = index
            }
        }
        // For [header, payMethods, oldGear, oldGear, footer], payListIndex is 1, so header and
        // payMethods are kept and the old gears are dropped.
        val displayList = mutableListOf<Any>()
        uiList.forEachIndexed { index, any ->
            // 直到支付列表结束
            if (index  <= payListIndex) {
                displayList.add(any)
            }
        }
        // The new type's gears have isExposed reset to false before they are shown.
        vipGearsByPayType[currPayType]?.forEach {
            it.isExposed = false
            displayList.add(it)
        }
        // The old list's last row is added back after the new gears, so it stays at the bottom.
        displayList.add(lastItem)
        // 触发UI更新
        updateUI.value = displayList
    }

    companion object
}
