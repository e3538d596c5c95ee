package app.math

import kotlin.math.roundToInt

object MathUtil {
    /**
     * The nearest whole number, halves rounded up.
     */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
