/*
 * Gson model mapping gear_id to id, plus a deadline string and a required subscribed int.
 */
package com.torbedor.valrovel.wallet.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class SubscribeState(
  @SerializedName("gear_id")
  val id: String = "",
  @SerializedName("deadline")
  val deadline: String = "",
  @SerializedName("is_subscribe")
  val subscribed: Int,
) : Serializable
