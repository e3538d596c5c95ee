/*
 * Gson model holding the number read from the discount key.
 */
package app.discount

import com.google.gson.annotations.SerializedName

data class Discount(
    @SerializedName("discount")
    val discount: Float
)
