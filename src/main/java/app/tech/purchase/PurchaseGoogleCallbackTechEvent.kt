package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * productSize is passed separately from the productList string, so nothing here checks that the
 * two agree.
 */
data class PurchaseGoogleCallbackTechEvent(
    @c_2("google_response_code")
    val googleRespCode: Int,
    @c_2("product_size")
    val productSize: Int,
    @c_2("product_list")
    val productList: String
) : EventTrace("task_rd_tech_purchase_google_callback")
