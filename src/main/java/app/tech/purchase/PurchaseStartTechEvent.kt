package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * 购买开始上报
 */
data class PurchaseStartTechEvent(
    @SerializedName("position") val position: String,
    @SerializedName("method") val method: String?,
    @SerializedName("payment_method_id") val paymentMethodId: String,
    @SerializedName("type") val type: String,
    @SerializedName("item_id") val itemId: String?,
    @SerializedName("gear_token") val gearToken: String?,
    @SerializedName("product_id") val productId: String?,
) : EventTrace("task_rd_tech_purchase_start") {
}
