package app.device

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dates of the wallet's records and daily limits, in the device's time zone. Times are epoch
 * milliseconds, as the server sends create_time.
 */
object DateUtils {

    /** Midnight at the start of today. */
    val today: Long
        get() = startOfDay(0)

    /** Midnight at the start of tomorrow. */
    val nextDay: Long
        get() = startOfDay(1)

    /** For example 2024-03-07. */
    @JvmStatic
    fun getYearMonthDay(time: Long): String = format("yyyy-MM-dd", time)

    /** For example 2024-03. */
    @JvmStatic
    fun getYearMonth(time: Long): String = format("yyyy-MM", time)

    /** Today, for example 2024-03-07. */
    @JvmStatic
    fun getFormatToday(): String = getYearMonthDay(System.currentTimeMillis())

    private fun format(pattern: String, time: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    private fun startOfDay(daysFromToday: Int): Long = Calendar.getInstance().run {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.DAY_OF_MONTH, daysFromToday)
        timeInMillis
    }
}
