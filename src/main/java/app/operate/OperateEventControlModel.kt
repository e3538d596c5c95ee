/*
 * Holds an id with a last-show time, a start and end time, and a total count, all mutable except
 * the id.
 */
package app.operate

data class OperateEventControlModel(
    val id: String?,
    var lastShowTime: Long,
    var startTime: Long,
    var endTime: Long,
    var totalTimes: Int
)
