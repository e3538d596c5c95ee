package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only result is required here; type is nullable, unlike in the other purchase events.
 */
data class PurchaseNotifyTechEvent(
    @c_2("result")
    val result: String,
    @c_2("product_id")
    val productId: String?,
    @c_2("order_id")
    val orderId: String?,
    @c_2("profile_id")
    val profileId: String?,
    @c_2("type")
    val type: String?
) : EventTrace("task_rd_tech_purchase_notify")
