/*
 * Holds a product-detail purchase trace record with the create-order fields plus a required
 * version String, serialized under the "version" key.
 */
package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * The event name passed to EventTrace ends in "_result", unlike its siblings; position, type,
 * result and version cannot be null.
 */
data class PurchaseProductDetailTechEvent(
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
    val profileId: String?,
    @SerializedName("version")
    val version: String
) : EventTrace("task_rd_tech_purchase_product_detail_result")
