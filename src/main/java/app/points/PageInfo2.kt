package app.points

/**
 * Every field but has_next has a default, so has_next must always be given when constructing
 * directly.
 */
data class PageInfo2(
    @yb.c_2("total") val total: Int = 0,
    @yb.c_2("total_page") val totalPage: Int = 0,
    @yb.c_2("current_page") val currentPage: Int = 0,
    @yb.c_2("page_size") val pageSize: Int = 0,
    @yb.c_2("start_row") val startRow: Int = 0,
    @yb.c_2("end_row") val endRow: Int = 0,
    @yb.c_2("last_rank") val last_rank: String? = null,
    @yb.c_2("has_next") val has_next: Boolean
) {
    // The string form is labelled PageInfo
    override fun toString(): String {
        return "PageInfo(total=$total, totalPage=$totalPage, currentPage=$currentPage, pageSize=$pageSize, " +
            "startRow=$startRow, endRow=$endRow, last_rank=$last_rank, has_next=$has_next)"
    }
}
