/*
 * Holds one create-order purchase trace record; Gson writes each property under its SerializedName
 * key, so itemId appears as "item_id".
 */
package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * Position, type and result are non-nullable, so every caller must supply them; the other seven
 * fields accept null.
 */
data class PurchaseCreateOrderTechEvent(
    @SerializedName("position")
    val position: String,
    @SerializedName("method")
    val method: String?,
    @SerializedName("type")
    val type: String,
    @SerializedName("item_id")
    val itemId: String?,
    @SerializedName("gear_token")
    val gearToken: String?,
    @SerializedName("product_id")
    val productId: String?,
    @SerializedName("result")
    val result: String,
    @SerializedName("order_id")
    val orderId: String?,
    @SerializedName("command")
    val command: String?,
    @SerializedName("profile_id")
    val profileId: String?
) : EventTrace("task_rd_tech_purchase_create_order")
