package app.points

data class RechargeHistoryInfo(
    @yb.c_2("records") var rechargeHistoryList: List<RechargeHistoryItem>? = null,

    @yb.c_2("infos") var infoList: List<RechargeHistoryItem>? = null,

    @yb.c_2("last_id") val lastId: String? = null,

    @yb.c_2("has_more") val hasMore: Int = 0,

    @yb.c_2("page") val pageInfo: Page? = null
) {
    fun hasMore(): Boolean {
        // Only exactly 1 counts as more; 0 and any other value mean none.
        return hasMore == 1
    }

    fun hasNext(): Boolean {
        // Returns false when pageInfo is null.
        return "1" == pageInfo?.has_next
    }
}
