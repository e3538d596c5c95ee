/*
 * Describes one pay gear in a cashier list and supplies its tracking fields: when an event is
 * tracked, onTrackEvent passes the cashier id, fields read from data, the position index and the
 * payment type to putIfAbsent on the event options.
 */
package app.pay2

import app.exposure.ExposeTrack
import com.torbedor.valrovel.vip.model.PayGear
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent

open class PayGearItem : ExposeTrack.Trackable{
    var data: PayGear? = null
    var index: Int = 1
    var payType = -1

    var schemeId: String? = ""
    var showPrice: String? = ""
    var isDark: Boolean = false //item背景是否是深色背景
    var isSelected: Boolean = false

    override var isExposed: Boolean = false

    override fun forceExpose() {
        super.forceExpose()
    }

    /**
     * false.apply runs the block only for its side effects, so this method returns false every
     * time.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, options: JSONObject?): Boolean = false.apply {
        options?.apply {
            putIfAbsent("cashier_id", schemeId)
            // gearType 1, 3 and 5 map to labels; any other value, or null data, skips
            // recharge_gear_type.
            data?.gearType?.let {
                when (it) {
                    1 -> "阅饼"
                    3 -> "VIP"
                    5 -> "代金券包"
                    else -> null
                }
            }?.also {
                putIfAbsent("recharge_gear_type", it)
            }
            putIfAbsent("gear_id", data?.id)
            putIfAbsent("product_id", data?.feeId)
            // Missing amounts, coins, bonus and tip are passed as empty strings, while gear_id,
            // product_id and is_recommend can be passed as null.
            putIfAbsent("gear_amount", data?.tradeAmount ?: "")
            putIfAbsent("gear_original_amount", data?.sourcePrice ?: "")
            putIfAbsent("gear_coins", data?.coinAmount ?: "")
            putIfAbsent("gear_bonus", data?.bonusAmount ?: "")
            putIfAbsent("gear_number", index.toString())
            putIfAbsent("gear_tip", data?.markStr ?: "")
            putIfAbsent("is_recommend", data?.isRecommend)
            // Compared with 1, so a null data or any other value yields false.
            putIfAbsent("is_underlined_price", data?.showSourcePrice == 1)  //是否需要展示划线价
            val cycle = data?.cycleStr?.lowercase() ?: ""
            putIfAbsent("vip_cycle", cycle)
            putIfAbsent("is_subscribed", data?.subscribed == 1) //是否为自动续订
            putIfAbsent("payment_method_id", payType.toString())
        }
    }
}
