package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * 购买开始上报
 */
data class PurchaseStartTechEvent(
    @c_2("position") val position: String,
    @c_2("method") val method: String?,
    @c_2("payment_method_id") val paymentMethodId: String,
    @c_2("type") val type: String,
    @c_2("item_id") val itemId: String?,
    @c_2("gear_token") val gearToken: String?,
    @c_2("product_id") val productId: String?,
) : EventTrace("task_rd_tech_purchase_start") {
}
