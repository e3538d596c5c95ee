package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only position, type and result are required. The other seven fields accept null, and data-class
 * equality compares all ten.
 */
data class PurchaseCreateOrderTechEvent(
    @c_2("position")
    val position: String,
    @c_2("method")
    val method: String?,
    @c_2("type")
    val type: String,
    @c_2("item_id")
    val itemId: String?,
    @c_2("gear_token")
    val gearToken: String?,
    @c_2("product_id")
    val productId: String?,
    @c_2("result")
    val result: String,
    @c_2("order_id")
    val orderId: String?,
    @c_2("command")
    val command: String?,
    @c_2("profile_id")
    val profileId: String?
) : EventTrace("task_rd_tech_purchase_create_order")
