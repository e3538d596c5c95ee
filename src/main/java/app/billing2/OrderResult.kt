/*
 * Order result model whose JSON keys come from @SerializedName; every parameter has a default, so
 * Kotlin also emits a no-argument constructor.
 */
package app.billing2

import com.google.gson.annotations.SerializedName

data class OrderResult(
    @SerializedName("order_id") val id: String? = null,
    @SerializedName("recharge_type") val rechargeType: Int = 0,
    @SerializedName("command") val command: String? = null,
    @SerializedName("profile_id") val profileId: String? = null,
    @SerializedName("order_code") val orderCode: String = "",
    @SerializedName("order_err_msg") val orderErrorMsg: String = "",
)
