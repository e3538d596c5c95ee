package app.util

/**
 * Range clamps on ints.
 */
object RangeUtils {
    /**
     * value, or maximum when value is greater.
     */
    @JvmStatic
    fun coerceAtMost(value: Int, maximum: Int): Int = if (value > maximum) maximum else value
}
