/*
 * Maps the JSON key cancel_await_days onto vipCancelDay, a required Int.
 */
package app.config2

import com.google.gson.annotations.SerializedName as JsonKey

data class VipConfig(
    @field:JsonKey("cancel_await_days")
    val vipCancelDay:Int
)
