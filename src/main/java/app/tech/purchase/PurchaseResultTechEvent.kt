package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * 购买结果上报
 */
data class PurchaseResultTechEvent(
    @SerializedName("result") val result: String,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("method") val method: String?,
    @SerializedName("payment_method_id") val paymentMethodId: String,
    @SerializedName("google_response_code") val googleRespCode: Int? = null,
) : EventTrace("task_rd_tech_purchase_result") {
}
