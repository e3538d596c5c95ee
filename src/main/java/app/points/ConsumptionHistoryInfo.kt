/*
 * Gson model of one page of consumption history, with item lists under two different JSON keys
 * plus paging info.
 */
package app.points

import com.google.gson.annotations.SerializedName

data class ConsumptionHistoryInfo(
    @SerializedName("data")
    var consumptionHistoryList: List<ConsumptionHistoryItem>? = null,
    @SerializedName("records")
    var consumptionPointsHistoryList: List<ConsumptionHistoryItem>? = null,
    @SerializedName("page")
    val pageInfo: PageInfo2? = null
)
