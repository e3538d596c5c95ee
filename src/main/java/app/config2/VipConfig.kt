package app.config2

import serialization.JsonKey

/**
 * Unlike the other config fields, this Int has no default.
 */
data class VipConfig(
    @field:JsonKey("cancel_await_days")
    val vipCancelDay:Int
)
