/*
 * Gson model holding a points balance, defaulting to zero when absent.
 */
package app.points

import com.google.gson.annotations.SerializedName

data class Bonus(
    @SerializedName("balance")
    val balance: Int = 0
)
