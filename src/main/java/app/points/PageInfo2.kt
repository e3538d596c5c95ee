/*
 * Gson-mapped paging metadata. Numeric fields default to zero and last_rank defaults to null, but
 * has_next has no default, so code that builds one directly must pass it.
 */
package app.points

import com.google.gson.annotations.SerializedName

data class PageInfo2(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("total_page") val totalPage: Int = 0,
    @SerializedName("current_page") val currentPage: Int = 0,
    @SerializedName("page_size") val pageSize: Int = 0,
    @SerializedName("start_row") val startRow: Int = 0,
    @SerializedName("end_row") val endRow: Int = 0,
    @SerializedName("last_rank") val last_rank: String? = null,
    @SerializedName("has_next") val has_next: Boolean
) {
    // The string form is labelled PageInfo
    override fun toString(): String {
        // Properties are printed under their declared names, so last_rank and has_next keep their
        // underscores.
        return "PageInfo(total=$total, totalPage=$totalPage, currentPage=$currentPage, pageSize=$pageSize, " +
            "startRow=$startRow, endRow=$endRow, last_rank=$last_rank, has_next=$has_next)"
    }
}
