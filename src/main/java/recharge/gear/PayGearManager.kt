/*
 * Turns a fetched PayDetainmentResult into per-pay-method gear groups and into the pay-method and
 * gear lists the cashier shows. reset stores the result and flags missing data. buildPayMethod
 * then filters methods, rebuilds gearGroups through the private build helpers and picks the
 * default method. buildGearUI, the update and remove methods and initPayGearSelected all work on
 * gearGroups afterwards, so buildPayMethod must run after every reset before any of them give
 * current results. Gears are matched to methods by comparing the ids in each method's vipList,
 * coinPackList and rechargeList with PayGear.id in originalData.gears.
 */
package recharge.gear

import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.vip.model.PayMethodGroup
import com.torbedor.valrovel.vip.model.PayMethodUI
import com.torbedor.valrovel.vip.model.VipGearUI
import com.torbedor.valrovel.wallet.impl.model.ui.PayMethodListUI
import gear.GearItem
import log.Logger
import app.pay2.PayDetainmentItem2
import app.pay2.PayGearItem
import app.points.PayGearCollect
import app.pricing.PayGearUiMapper
import payscheme.PayDetainmentResult
import app.vip.ui.VipRightUI

class PayGearManager {
    /**
     * Only reset writes this; every lookup and builder reads gears and methods from it, and all of
     * them give empty or null results while it is null.
     */
    var originalData: PayDetainmentResult? = null
        private set
    /**
     * Set to true by reset when pay methods or gears are missing, and back to false otherwise.
     */
    var emptyData = false
    /**
     * Keyed by payType; one PayGearCollect per method, filled by buildGearGroups. If two methods
     * share a payType, the later one overwrites the earlier.
     */
    private val gearGroups = HashMap<Int, PayGearCollect>()

    companion object {
        // Logs every group, its methods and each listed gear id that resolves to an entry in
        // info.gears; ids with no matching gear print nothing. Each id is matched by scanning all
        // gears, so a gear id that appears twice in gears is logged twice.
        fun printLog(info: PayDetainmentResult?) {
            info?.let {
                info.payMethodGroupList?.forEachIndexed { groupIndex, group ->
                    Logger.i(
                        "RechargeDataManager",
                        "第 $groupIndex 组支付方式：pay_type = ${group.rechargeType} name = ${group.name} 是否默认勾选：${group.defaultSelected}"
                    )
                    Logger.i("RechargeDataManager", "\n")
                    group.list?.forEachIndexed { index, method ->
                        Logger.i("RechargeDataManager", " 第${index} 个支付方式：pay_type = ${method.payType} name = ${method.payMethodName}")

                        method.vipList?.forEachIndexed { vipIndex, item ->
                            info.gears?.forEach { currentOriginGear ->
                                if (item == currentOriginGear.id) {
                                    Logger.i(
                                        "RechargeDataManager",
                                        "  第${vipIndex} 个VIP档位：id = ${currentOriginGear.id}，feeId = ${currentOriginGear.feeId}，subBasePlanId = ${currentOriginGear.subBasePlanId}，价格 = ${currentOriginGear.tradeAmount}"
                                    )
                                }
                            }

                        }
                        method.coinPackList?.forEachIndexed { coinPackIndex, item ->
                            info.gears?.forEach { currentOriginGear ->
                                if (item == currentOriginGear.id) {
                                    Logger.i(
                                        "RechargeDataManager",
                                        "  第${coinPackIndex} 个CoinPack档位：id = ${currentOriginGear.id}，价格 = ${currentOriginGear.tradeAmount}"
                                    )
                                }
                            }
                        }
                        method.rechargeList?.forEachIndexed { rechargeIndex, item ->
                            info.gears?.forEach { currentOriginGear ->
                                if (item == currentOriginGear.id) {
                                    Logger.i(
                                        "RechargeDataManager",
                                        "  第${rechargeIndex} 个内购档位：id = ${currentOriginGear.id}，价格 = ${currentOriginGear.tradeAmount}"
                                    )
                                }
                            }
                        }
                        Logger.i("RechargeDataManager", "\n")
                    }
                }
            }
        }
    }

    /**
     * buildCoinPackUI, buildRechargeUI and buildVipUI differ only in the mapper call; each passes
     * the method's payType and the current cashier id, with the second and fifth mapper arguments
     * fixed at false and 0.
     */
    private fun buildCoinPackUI(
        gear: PayGear,
        curPayDetainmentGear: Boolean,
        method: PayMethod
    ): CoinPackGearUI {
        return PayGearUiMapper.instance.buildCoinPackUIData(
            gear,
            false,
            curPayDetainmentGear,
            method.payType,
            0,
            getCashierId()
        )
    }

    private fun buildRechargeUI(
        gear: PayGear,
        curPayDetainmentGear: Boolean,
        method: PayMethod
    ): PayDetainmentItem2 {
        return PayGearUiMapper.instance.buildRechargeUIData(
            gear,
            false,
            curPayDetainmentGear,
            method.payType,
            0,
            getCashierId()
        )
    }

    private fun buildVipUI(
        gear: PayGear,
        curPayDetainmentGear: Boolean,
        method: PayMethod
    ): VipGearUI {
        return PayGearUiMapper.instance.buildVipUIData(
            gear,
            false,
            curPayDetainmentGear,
            method.payType,
            0,
            getCashierId()
        )
    }

    /**
     * For each method, looks up every listed id in originalData.gears and builds UI items in the
     * order of the method's id lists, not the order of gears. Coin packs are kept only when
     * subscribed == 0. An id with no matching gear is skipped, and a duplicated gear id yields one
     * item per match.
     */
    private fun buildGearGroups(
        allMethod: MutableList<PayMethodUI>,
        curPayDetainmentGear: Boolean
    ) {
        // Clears gearGroups so that methods missing from the new list leave no stale group.
        gearGroups.clear()
        allMethod.forEach { item ->
            val method = item.data
            val vip = mutableListOf<VipGearUI>()
            val coinPack = mutableListOf<CoinPackGearUI>()
            val recharge = mutableListOf<PayDetainmentItem2>()

            method.vipList?.forEach { item ->
                originalData?.gears?.forEach { currentOriginGear ->
                    if (item == currentOriginGear.id) {
                        val vipItem = buildVipUI(currentOriginGear, curPayDetainmentGear, method)
                        vip.add(vipItem)
                    }
                }
            }
            method.coinPackList?.forEach { item ->
                originalData?.gears?.forEach { currentOriginGear ->
                    if (item == currentOriginGear.id && currentOriginGear.subscribed == 0) {
                        val coinPackItem =
                            buildCoinPackUI(currentOriginGear, curPayDetainmentGear, method)
                        coinPack.add(coinPackItem)
                    }
                }
            }
            method.rechargeList?.forEach { item ->
                originalData?.gears?.forEach { currentOriginGear ->
                    if (item == currentOriginGear.id) {
                        val rechargeItem =
                            buildRechargeUI(currentOriginGear, curPayDetainmentGear, method)
                        recharge.add(rechargeItem)
                    }
                }
            }
            gearGroups[method.payType] = PayGearCollect(vip, coinPack, recharge)
        }
    }

    /**
     * Returns an empty list when no group exists for payType. Sections are added in the order VIP,
     * coin pack, recharge. Each section starts with a GearItem header (3, 5 or 1) only when not in
     * two-column span, and the header is added even if the time filter later drops every item.
     */
    fun buildGearUI(
        payType: Int,
        is2ColumnSpan: Boolean,
        hasInnerPurchase: Boolean
    ): MutableList<Any> {
        val list = mutableListOf<Any>()
        val payGear = gearGroups[payType]
        if (payGear != null) {
            var showVipRight = false
            // A single counter runs across all three sections. For example, two VIP items and one
            // coin pack that pass the filter get index 1, 2 and 3, and a recharge item that
            // follows gets 4.
            var index = 1
            if (payGear.haveVip()) {
                if (!is2ColumnSpan) {
                    list.add(GearItem(3))
                }
                payGear.vipList.forEach {
                    if (PayGearUiMapper.instance.filterGearByLimitTime(
                            it.showPayDetainmentCountDown,
                            it.payDetainmentTime,
                            it.data
                        )
                    ) {
                        it.index = index++
                        it.isExposed = false
                        list.add(it)
                        // VipRightUI is appended at the end only if at least one VIP item passed
                        // the filter.
                        showVipRight = true
                    }
                }
            }
            if (payGear.haveCoinPack()) {
                if (!is2ColumnSpan) {
                    list.add(GearItem(5))
                }
                payGear.coinPackList.forEach {

                    // Coin packs have no countdown data here, so they are filtered with fixed
                    // false and 0 values.
                    if (PayGearUiMapper.instance.filterGearByLimitTime(
                            false,
                            0,
                            it.data
                        )
                    ) {
                        it.index = index++
                        it.isExposed = false
                        list.add(it)
                    }
                }
            }
            if (payGear.haveRecharge()) {
                if (!is2ColumnSpan) {
                    list.add(GearItem(1))
                }
                payGear.rechargeList.forEach {
                    if (PayGearUiMapper.instance.filterGearByLimitTime(
                            it.showPayDetainmentCountDown,
                            it.payDetainmentTime,
                            it.data
                        )
                    ) {
                        it.index = index++
                        it.isExposed = false
                        list.add(it)
                    }
                }
            }
            if (showVipRight) {
                list.add(VipRightUI(hasInnerPurchase))
            }
        }
        return list
    }

    /**
     * Returns the pay type to preselect and the list to show. The list is null when exactly one
     * method remains, meaning no list is expanded.
     */
    suspend fun buildPayMethod(isDark: Boolean): Pair<Int, PayMethodListUI?> {
        // -1 means no default found. It is set from the first method with at least one gear inside
        // a group flagged isDefaultSelected.
        var defaultSelectedPayType = -1
        val allMethod = mutableListOf<PayMethodUI>()
        originalData?.payMethodGroupList?.forEach { group ->
            group.list?.forEach { method ->
                if (method.atLeastOneGear()) {
                    if (group.isDefaultSelected && defaultSelectedPayType == -1) {
                        defaultSelectedPayType = method.payType
                    }
                    allMethod.add(
                        PayMethodUI(
                            method,
                            paymentMethodNumber = 0,
                            cashierId = getCashierId(),
                            mark = group.isMark
                        )
                    )
                }
            }
        }
        // Rebuilds gearGroups from the filtered methods only, so buildGearUI and the update
        // methods see exactly the methods shown here.
        buildGearGroups(allMethod, isDark)

        //更新自动签约的状态和文案
        AutoPayManager.instance.updateStatus(allMethod)

        // With zero methods this branch is skipped. The next branch then returns (-1, a list with
        // no methods), because no default can have been set.
        if (allMethod.size == 1) {
            //支付方式只有1个，不展开列表
            return Pair(allMethod[0].data.payType, null)
        } else {
            // Without a default group, the first method becomes the selection and every method is
            // numbered 1, 2, 3… in order, whatever payMethodLayout says.
            if (defaultSelectedPayType == -1) {
                //默认选中排第一的
                var order = 1
                allMethod.forEachIndexed { index, item ->
                    if (index == 0) {
                        defaultSelectedPayType = item.data.payType
                    }
                    item.paymentMethodNumber = order++
                }
                return Pair(
                    defaultSelectedPayType,
                    PayMethodListUI(allMethod, isDark, false, null)
                )
            }

            // payMethodLayout 1: show all pay methods
            if (originalData?.payMethodLayout == 1) {
                //全支付
                var order = 1
                allMethod.forEach {
                    it.paymentMethodNumber = order++
                }
                return Pair(
                    defaultSelectedPayType,
                    PayMethodListUI(allMethod, isDark, false, null)
                )
            } else {
                //非全部支付，筛选出default选中的
                val filterSortList = mutableListOf<PayMethodUI>()
                // Method A, method B (the default) and method C give B the number 1, A the number
                // 2 and C the number 3. The list holds [A, C] and B is passed separately as the
                // default. If several methods share the default payType, the last one is kept.
                var filterDefault: PayMethodUI? = null
                var order = 2
                allMethod.forEach {
                    if (it.data.payType == defaultSelectedPayType) {
                        it.paymentMethodNumber = 1
                        filterDefault = it
                    } else {
                        it.paymentMethodNumber = order++
                        filterSortList.add(it)
                    }
                }
                return Pair(
                    defaultSelectedPayType,
                    PayMethodListUI(filterSortList, isDark, false, filterDefault)
                )
            }
        }
    }

    /**
     * Searches every group, including methods that buildPayMethod dropped for having no gear, and
     * returns the first method with this payType.
     */
    fun findPayMethodByPayType(payType: Int): PayMethod? {
        originalData?.payMethodGroupList?.forEach { group ->
            group.list?.forEach { method ->
                if (method.payType == payType) {
                    return method
                }
            }
        }
        return null
    }

    /**
     * Maps each non-blank feeId to the section code 3 (VIP), 5 (coin pack) or 1 (recharge).
     * Sections are written in that order, so a feeId found in more than one section keeps the last
     * code written. Ids from every payType-36 method are merged into one map.
     */
    fun getAllGoogleFeeId(includeRecharge: Boolean): MutableMap<String, Int> {
        val map = mutableMapOf<String, Int>()
        originalData?.payMethodGroupList?.forEach { group ->
            group.list?.forEach { method ->
                // pay type 36: Google Play
                if (method.payType == 36) {
                    //订阅档位找出ids
                    method.vipList?.forEach {
                        val feeId = findFeeId(it)
                        if (feeId.isNotBlank()) {
                            map[feeId] = 3
                        }
                    }

                    //求币档位找出ids
                    method.coinPackList?.forEach {
                        val feeId = findFeeId(it)
                        if (feeId.isNotBlank()) {
                            map[feeId] = 5
                        }
                    }

                    //内购档位找出ids
                    if (includeRecharge) {
                        method.rechargeList?.forEach {
                            val feeId = findFeeId(it)
                            if (feeId.isNotBlank()) {
                                map[feeId] = 1
                            }
                        }
                    }
                }
            }
        }
        return map
    }

    /**
     * Returns the feeId of the first gear with this id whose feeId is not blank. It keeps scanning
     * past matching gears with a blank feeId, and returns "" if none qualifies.
     */
    private fun findFeeId(id: String): String {
        originalData?.gears?.forEach { gear ->
            if (id == gear.id) {
                val feeId = gear.feeId
                if (!feeId.isNullOrBlank()) {
                    return feeId
                }
            }
        }
        return ""
    }

    /**
     * Every method, UI item and mapper call built here gets this value, so it stays "" until reset
     * stores data with a schemeId.
     */
    fun getCashierId(): String {
        return originalData?.schemeId ?: ""
    }

    /**
     * Delegates to each group; groups only exist after buildPayMethod.
     */
    fun initPayGearSelected() {
        gearGroups.forEach {
            it.value.initPayGearSelected()
        }
    }

    /**
     * 通过接口拉取的数据进行支付方式和档位的填充
     */
    fun reset(originRechargeInfo: PayDetainmentResult) {
        Logger.d("RechargeDataManager", "PayGearManager数据刷新")
        Logger.d("RechargeDataManager", "方案id = ${originRechargeInfo.schemeId}")
        Logger.d("RechargeDataManager", "show_all_method = ${originRechargeInfo.payMethodLayout}")

        // gearGroups is not rebuilt here and still holds the previous data until buildPayMethod
        // runs.
        this.originalData = originRechargeInfo
        emptyData = false

        if (originRechargeInfo.payMethodGroupList.isNullOrEmpty()) {
            Logger.d("RechargeDataManager", "无支付方式")
            // Both checks run, so emptyData ends up true if either the method groups or the gears
            // are null or empty.
            emptyData = true
        }

        if (originRechargeInfo.gears.isNullOrEmpty()) {
            Logger.d("RechargeDataManager", "无档位")
            emptyData = true
        }

        printLog(originRechargeInfo)
    }

    /**
     * 更新档位价格
     */
    fun updateGearByPayDetainment(
        payType: Int,
        data: PayGearItem
    ) {
        // Does nothing for a payType with no group. Only VipGearUI and PayDetainmentItem2 are
        // handled; any other PayGearItem is ignored.
        val payGear = gearGroups[payType] ?: return

        // Replaces every item whose id equals the incoming item's id and keeps list order. A null
        // id on both sides also counts as equal. The collect's own lists are cleared and refilled,
        // so references held to them see the change.
        if (data is VipGearUI) {
            val result = mutableListOf<VipGearUI>()
            payGear.vipList.forEach {
                val itemId = it.data?.id
                if (itemId == data.data?.id) {
                    result.add(data)
                } else {
                    result.add(it)
                }
            }
            payGear.vipList.clear()
            payGear.vipList.addAll(result)
        } else if (data is PayDetainmentItem2) {
            val result = mutableListOf<PayDetainmentItem2>()
            payGear.rechargeList.forEach {
                val itemId = it.data?.id
                if (itemId == data.data?.id) {
                    result.add(data)
                } else {
                    result.add(it)
                }
            }
            payGear.rechargeList.clear()
            payGear.rechargeList.addAll(result)
        }
    }

    /**
     * Here payType is used as the section code 3, 5 or 1. Only the item of that type with the
     * given id is marked selected, and items of every other type are unselected. Any other code
     * leaves all flags unchanged. Returns the same list object, changed in place.
     */
    fun updateSelectedGear(
        id: String,
        payType: Int,
        operation: Int,
        originGearList: List<Any>?
    ): List<Any>? {
        // A null or empty list returns null, and the selection step is skipped.
        if (originGearList.isNullOrEmpty()) {
            return null
        }
        originGearList.forEach {
            when (payType) {
                3 -> {
                    if (it is VipGearUI) {
                        it.isSelected = it.data?.id == id
                    }
                    if (it is CoinPackGearUI) {
                        it.isSelected = false
                    }
                    if (it is PayDetainmentItem2) {
                        it.isSelected = false
                    }
                }
                5 -> {
                    if (it is VipGearUI) {
                        it.isSelected = false
                    }
                    if (it is CoinPackGearUI) {
                        it.isSelected = it.data?.id == id
                    }
                    if (it is PayDetainmentItem2) {
                        it.isSelected = false
                    }
                }
                1 -> {
                    if (it is VipGearUI) {
                        it.isSelected = false
                    }
                    if (it is CoinPackGearUI) {
                        it.isSelected = false
                    }
                    if (it is PayDetainmentItem2) {
                        it.isSelected = it.data?.id == id
                    }
                }
            }
        }
        selectGear(id, payType, operation)
        return originGearList
    }

    /**
     * Looks up the group by the third parameter and hands the first two to updateGearSelect; does
     * nothing when no group matches.
     */
    private fun selectGear(it: String, operation: Int, payType: Int) {
        val payGear = gearGroups[payType]
        if (payGear != null) {
            payGear.updateGearSelect(it, operation)
        }
    }

    /**
     * originGearList is only checked for null or empty. A non-empty list is answered with a fresh
     * list built by buildGearUI for payType, not with a change to the list passed in.
     */
    fun updateSelectedPayMethod(
        payType: Int,
        is2ColumnSpan: Boolean,
        hasInnerPurchase: Boolean,
        originGearList: List<Any>?
    ): List<Any>? {
        if (originGearList.isNullOrEmpty()) {
            return null
        }
        val newList = mutableListOf<Any>()
        newList.addAll(
            buildGearUI(
                payType,
                is2ColumnSpan,
                hasInnerPurchase
            )
        )
        return newList
    }

    /**
     * Runs across every group, so the same gear id is cleared under every pay method. Coin pack
     * items are not checked.
     */
    fun removePayDetainmentStatus(id: String) {
        gearGroups.forEach {
            it.value.rechargeList.forEach { pay2 ->
                if (pay2.data?.id == id) {
                    pay2.removePayDetainment()
                }
            }
            it.value.vipList.forEach { pay2 ->
                if (pay2.data?.id == id) {
                    pay2.removePayDetainment()
                }
            }
        }
    }

    /**
     * The group for payType is always replaced, even when none existed, in which case an empty
     * PayGearCollect is stored. Items whose id differs from gear.id are kept in order, including
     * items with null data.
     */
    fun removeGear(payType: Int, gear: PayGear) {
        val tmpVip = mutableListOf<VipGearUI>()
        val tmpCoinPack = mutableListOf<CoinPackGearUI>()
        val tmpRecharge = mutableListOf<PayDetainmentItem2>()

        val payGear = gearGroups[payType]
        if (payGear != null) {
            payGear.vipList.forEach {
                val id = it.data?.id
                if (id != gear.id) {
                    tmpVip.add(it)
                }
            }
            payGear.coinPackList.forEach {
                val id = it.data?.id
                if (id != gear.id) {
                    tmpCoinPack.add(it)
                }
            }
            payGear.rechargeList.forEach {
                val id = it.data?.id
                if (id != gear.id) {
                    tmpRecharge.add(it)
                }
            }
        }

        gearGroups[payType] = PayGearCollect(tmpVip, tmpCoinPack, tmpRecharge)
    }
}
