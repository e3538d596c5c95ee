/*
 * Gson-mapped read-coin balance, defaulting to zero.
 */
package app.points

import com.google.gson.annotations.SerializedName

data class ReadCoin(
    @SerializedName("balance") val balance: Int = 0
)
