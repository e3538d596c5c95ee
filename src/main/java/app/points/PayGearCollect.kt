/*
 * Holds the VIP, coin-pack and recharge payment gears in three mutable lists and manages each
 * gear's isSelected flag. initPayGearSelected sets the starting selection: a gear flagged as
 * default if there is one, otherwise the first entry of the first non-empty list. After that,
 * updateGearSelect moves the selection when a gear of a given type is picked. Both methods change
 * the gear objects in place.
 */
package app.points

import app.pay2.PayDetainmentItem2
import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.VipGearUI

/**
 * 储存各种支付档位数据集合
 * 金币档位
 * 会员档位
 * 充值档位
 */

data class PayGearCollect(
    val vipList: MutableList<VipGearUI> = mutableListOf(),
    val coinPackList: MutableList<CoinPackGearUI> = mutableListOf(),
    val rechargeList: MutableList<PayDetainmentItem2> = mutableListOf()
) {

    fun haveVip(): Boolean {
        return vipList.isNotEmpty()
    }

    fun haveCoinPack(): Boolean {
        return coinPackList.isNotEmpty()
    }

    fun haveRecharge(): Boolean {
        return rechargeList.isNotEmpty()
    }

    /**
     * 获取初始化选中档位id，默认档位>会员>金币>充值
     */
    private fun defaultGearId(): String {
        // The first default-flagged gear wins, with VIP searched before coin pack and coin pack
        // before recharge; an empty result means no gear was flagged.
        vipList.find { it.data?.isDefaultSelected == true }?.data?.let {
            return it.id
        }
        coinPackList.find { it.data?.isDefaultSelected == true }?.data?.let {
            return it.id
        }
        rechargeList.find { it.data?.isDefaultSelected == true }?.data?.let {
            return it.id
        }
        return ""
    }

    /**
     * 依据默认档位id，默认选中第一个
     * 默认档位>会员>金币>充值
     */
    fun initPayGearSelected() {
        val ivGearId = defaultGearId()
        // With a default id, every gear in all three lists is set or cleared by comparing its id
        // to it.
        if (ivGearId.isNotBlank()) {
            vipList.forEach { it.isSelected = it.data?.id == ivGearId }
            coinPackList.forEach { it.isSelected = it.data?.id == ivGearId }
            rechargeList.forEach { it.isSelected = it.data?.id == ivGearId }
            return
        }
        // Without a default, only the first entry of the first non-empty list is set, and the
        // other flags are left untouched.
        if (haveVip()) {
            vipList[0].isSelected = true
        } else if (haveCoinPack()) {
            coinPackList[0].isSelected = true
        } else if (haveRecharge()) {
            rechargeList[0].isSelected = true
        }
    }

    /**
     * 更新当前支付档位选择
     */
    fun updateGearSelect(selectId: String?, selectType: Int) {
        // selectType chooses the list compared against selectId and clears the other two. For
        // example, type 5 with id "a" selects the coin pack whose id is "a" and deselects all VIP
        // and recharge gears. Any other type changes nothing.
        when (selectType) {
            // vip gears
            3 -> {
                vipList.forEach {
                    val vipId = it.data?.id
                    it.isSelected = vipId == selectId
                }
                coinPackList.forEach {
                    it.isSelected = false
                }
                rechargeList.forEach {
                    it.isSelected = false
                }
            }
            // coin pack gears
            5 -> {
                vipList.forEach {
                    it.isSelected = false
                }
                coinPackList.forEach {
                    val coinPackId = it.data?.id
                    it.isSelected = coinPackId == selectId
                }
                rechargeList.forEach {
                    it.isSelected = false
                }
            }
            // recharge gears
            1 -> {
                vipList.forEach {
                    it.isSelected = false
                }
                coinPackList.forEach {
                    it.isSelected = false
                }
                rechargeList.forEach {
                    val rechargeId = it.data?.id
                    it.isSelected = rechargeId == selectId
                }
            }
        }
    }

}
