package app.calendar

/**
 * startTime and endTime are plain Long values; equality and copy come from the data class.
 */
data class CalendarConfig(
    val type: String,
    val title: String,
    val description: String,
    val startTime: Long,
    val endTime: Long,
    val repeat: Int
)
