package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * 购买结果上报
 */
data class PurchaseResultTechEvent(
    @c_2("result") val result: String,
    @c_2("order_id") val orderId: String?,
    @c_2("method") val method: String?,
    @c_2("payment_method_id") val paymentMethodId: String,
    @c_2("google_response_code") val googleRespCode: Int? = null,
) : EventTrace("task_rd_tech_purchase_result") {
}
