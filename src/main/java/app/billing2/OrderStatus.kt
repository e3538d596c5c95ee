/*
 * Order status JSON model in which every field has a default.
 */
package app.billing2

import com.google.gson.annotations.SerializedName

data class OrderStatus(
    @SerializedName("order_id") val id: String? = null,
    @SerializedName("order_status") val status: Int = 0,
    @SerializedName("success") val success: Int = 0
){
    /**
     * True only for 1, so the default 0 or any other value reads as false.
     */
    fun isSuccess(): Boolean = success == 1
}
