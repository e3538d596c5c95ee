/*
 * Gson model with mutable, nullable is_subscribe and max_ratio ints, both defaulting to 0.
 */
package com.torbedor.valrovel.wallet.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class Subscribe(
  @SerializedName("is_subscribe")
  var is_subscribe: Int? = 0,
  @SerializedName("max_ratio")
  var max_ratio: Int? = 0,
) : Serializable
