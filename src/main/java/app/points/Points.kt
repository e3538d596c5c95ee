/*
 * Gson-mapped points snapshot: balance, conversion time, last conversion bonus and minimum points.
 */
package app.points

import com.google.gson.annotations.SerializedName

data class Points(
    @SerializedName("balance") val balance: Int = 0,
    @SerializedName("conversion_time") val conversionTime: Long = 0,
    @SerializedName("last_conversion_bonus") val lastConversionBonus: Int = 0,
    @SerializedName("min_points") val minPoints: Int = 0
)
