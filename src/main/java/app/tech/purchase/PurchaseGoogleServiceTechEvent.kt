package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Same fields as PurchaseCreateOrderTechEvent plus googleRespCode, a non-null Int that must always
 * be supplied, unlike orderId or command.
 */
data class PurchaseGoogleServiceTechEvent(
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
    @c_2("google_response_code")
    val googleRespCode: Int,
    @c_2("order_id")
    val orderId: String?,
    @c_2("command")
    val command: String?,
    @c_2("profile_id")
    val profileId: String?
) : EventTrace("task_rd_tech_purchase_google_service")
