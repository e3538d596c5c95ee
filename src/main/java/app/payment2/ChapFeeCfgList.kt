/*
 * Pairs a nullable ChargingInfo with the ChapFeeCfgItem batch list, both read by Gson.
 */
package app.payment2

import com.google.gson.annotations.SerializedName

data class ChapFeeCfgList(
    @SerializedName("charging_info") val chargingInfo: ChargingInfo?,
    @SerializedName("batch_list") val batchList: List<ChapFeeCfgItem>
)
