/*
 * Gson-mapped recharge history page with two item lists and paging state, read through hasMore or
 * hasNext.
 */
package app.points

import com.google.gson.annotations.SerializedName

data class RechargeHistoryInfo(
    @SerializedName("records") var rechargeHistoryList: List<RechargeHistoryItem>? = null,

    @SerializedName("infos") var infoList: List<RechargeHistoryItem>? = null,

    @SerializedName("last_id") val lastId: String? = null,

    @SerializedName("has_more") val hasMore: Int = 0,

    @SerializedName("page") val pageInfo: Page? = null
) {
    fun hasMore(): Boolean {
        return hasMore == 1
    }

    fun hasNext(): Boolean {
        // Compared with the string "1", so a null page yields false.
        return "1" == pageInfo?.has_next
    }
}
