package com.torbedor.valrovel.account.api

import com.google.gson.annotations.SerializedName

/**
 * The body of /user/open/portrait/info: a non-empty rechargeTime or subscriptionTime marks a
 * paying user, accessPermission == 1 an IP-limited one.
 */
data class UserStatusModel(
    @SerializedName("recharge_time", alternate = ["rechargeTime"]) val rechargeTime: String? = null,
    @SerializedName("subscription_time", alternate = ["subscriptionTime"]) val subscriptionTime: String? = null,
    @SerializedName("access_permission", alternate = ["accessPermission"]) val accessPermission: Int? = null,
)
