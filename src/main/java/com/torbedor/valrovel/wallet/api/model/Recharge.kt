/*
 * Gson model holding one mutable, nullable max_ratio int that defaults to 0.
 */
package com.torbedor.valrovel.wallet.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class Recharge(
  @SerializedName("max_ratio")
  var max_ratio: Int? = 0,
) : Serializable
