/*
 * Joins a nullable, already accumulated history with the next page by appending the new page's
 * data list.
 */
package app.points

operator fun ConsumptionHistoryInfo?.plus(
    other: ConsumptionHistoryInfo
): ConsumptionHistoryInfo {
    // When the receiver or its data list is null, other is returned unchanged; in both branches
    // the records list and page come from other.
    if (this != null && consumptionHistoryList != null) {
        return other.copy(
            consumptionHistoryList = consumptionHistoryList!! + other.consumptionHistoryList.orEmpty()
        )
    }
    return other
}
