/*
 * Holds a Google callback trace with a response code, a product count and the product list as one
 * String, none nullable.
 */
package app.tech.purchase

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class PurchaseGoogleCallbackTechEvent(
    @SerializedName("google_response_code")
    val googleRespCode: Int,
    @SerializedName("product_size")
    val productSize: Int,
    @SerializedName("product_list")
    val productList: String
) : EventTrace("task_rd_tech_purchase_google_callback")
