/*
 * Holds one Google-service purchase trace record, carrying the create-order fields plus a required
 * Int googleRespCode that Gson writes as "google_response_code".
 */
package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * Position, type, result and googleRespCode must always be given; the other seven String fields
 * may be null.
 */
data class PurchaseGoogleServiceTechEvent(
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
    @SerializedName("google_response_code")
    val googleRespCode: Int,
    @SerializedName("order_id")
    val orderId: String?,
    @SerializedName("command")
    val command: String?,
    @SerializedName("profile_id")
    val profileId: String?
) : EventTrace("task_rd_tech_purchase_google_service")
