package app.math

import kotlin.math.roundToInt

/**
 * Rounding helpers for pixel sizes.
 */
object MathUtil {
    /**
     * The nearest int, halves rounded up.
     */
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
