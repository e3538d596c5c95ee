/*
 * Merges paged RechargeHistoryInfo results: each function keeps other's paging fields and puts the
 * receiver's list before other's list.
 */
package app.points

/**
 * A null receiver or a null list returns other unchanged.
 */
operator fun RechargeHistoryInfo?.plus(other: RechargeHistoryInfo): RechargeHistoryInfo {
    this?.rechargeHistoryList?.let { newList ->
        return other.copy(rechargeHistoryList = newList + (other.rechargeHistoryList ?: emptyList()))
    }
    return other
}


fun RechargeHistoryInfo?.add(other: RechargeHistoryInfo): RechargeHistoryInfo {
    this?.infoList?.let { newList ->
        return other.copy(infoList = newList + (other.infoList ?: emptyList()))
    }
    return other
}
