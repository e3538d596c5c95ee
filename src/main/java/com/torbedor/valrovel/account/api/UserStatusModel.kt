package com.torbedor.valrovel.account.api

import com.google.gson.annotations.SerializedName

/**
 * The user portrait of /user/open/portrait/info: a non-empty recharge or subscription time marks a
 * paying user; accessPermission 1 marks a user limited by IP.
 */
data class UserStatusModel(
    @SerializedName("recharge_time", alternate = ["rechargeTime"])
    val rechargeTime: String? = null,
    @SerializedName("subscription_time", alternate = ["subscriptionTime"])
    val subscriptionTime: String? = null,
    @SerializedName("access_permission", alternate = ["accessPermission"])
    val accessPermission: Int? = null,
)
