/*
 * Holds a purchase-notify trace record; only result is required, and type, which is required in
 * the sibling purchase events, may be null here.
 */
package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class PurchaseNotifyTechEvent(
    @SerializedName("result")
    val result: String,
    @SerializedName("product_id")
    val productId: String?,
    @SerializedName("order_id")
    val orderId: String?,
    @SerializedName("profile_id")
    val profileId: String?,
    @SerializedName("type")
    val type: String?
) : EventTrace("task_rd_tech_purchase_notify")
