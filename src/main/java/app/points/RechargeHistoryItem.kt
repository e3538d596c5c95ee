/*
 * Holds one recharge-history entry whose properties Gson fills from the JSON keys named in
 * @SerializedName, and lets the exposure-tracking code mark whether the entry has been exposed.
 * Only createTime and localDesc are var, so they can be changed after parsing.
 */
package app.points

import app.exposure.ExposeTrack
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import tracking.Trackable

data class RechargeHistoryItem(
    @SerializedName("user_name") val userName: String? = null,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("currency_type") val currencyType: Int = 0,
    @SerializedName("trade_type") val tradeType: Int = 0,
    @SerializedName("trade_amount") val tradeAmount: Int = 0,
    @SerializedName("gift_type") val giftType: Int = 0,
    @SerializedName("create_time") var createTime: Long,
    @SerializedName("update_time") val updateTime: Long,
    @SerializedName("expire_time") val expire_time: Long? = 0,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("account_type") val accountType: Int = 0,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("gift_type_name") val gift_type_name: String? = null,
    @SerializedName("recharge_type") val rechargeType: Int = 20,
    @SerializedName("local_desc") var localDesc: String? = null
) : ExposeTrack.Trackable {

    // Exposure state is kept outside the data-class properties, so it takes no part in equals/hashCode/copy
    override var isExposed: Boolean = false

    /**
     * Clears the exposed flag so the entry counts as not yet exposed and can be reported again.
     */
    override fun forceExpose() {
        isExposed = false
    }

    /**
     * Handles no event: it ignores all three arguments and always returns false.
     */
    override fun onTrackEvent(
        trackable: Trackable,
        event: String,
        jsonObject: JSONObject?
    ): Boolean {
        return false
    }

    /**
     * Lists every constructor property in declaration order but leaves out isExposed, so add any
     * new property here by hand.
     */
    override fun toString(): String {
        return "RechargeHistoryItem(userName=$userName, orderId=$orderId, currencyType=$currencyType, tradeType=$tradeType, tradeAmount=$tradeAmount, giftType=$giftType, createTime=$createTime, updateTime=$updateTime, expire_time=$expire_time, desc=$desc, accountType=$accountType, icon=$icon, gift_type_name=$gift_type_name, rechargeType=$rechargeType, localDesc=$localDesc)"
    }


}
