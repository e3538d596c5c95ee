package ranges

/**
 * Calculates (a mod c - b mod c) mod c.
 * The resulting value is a non-negative integer in the range [0, c).
 */
private fun diffMod(a: Int, b: Int, c: Int): Int {
    // Reducing both operands first keeps the difference within (-c, c), so it cannot overflow the
    // way a - b could.
    return mod(mod(a, c) - mod(b, c), c)
}

/**
 * Calculates (a mod c - b mod c) mod c.
 * The resulting value is a non-negative Long in the range [0, c).
 */
private fun diffModLong(a: Long, b: Long, c: Long): Long {
    return modLong(modLong(a, c) - modLong(b, c), c)
}

/**
 * Calculates the non-negative remainder of an integer `a` by the modulus integer `b`.
 */
private fun mod(a: Int, b: Int): Int {
    // % keeps the sign of a, so mod(-1, 3) is -1 + 3 = 2.
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}

/**
 * Calculates the non-negative remainder of an integer `a` by the modulus integer `b`.
 */
private fun modLong(a: Long, b: Long): Long {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}

/**
 * Calculates the final element of a 32-bit progression from the range [start], its end bound [end],
 * and the non-zero [step].
 */
public fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    // When start >= end, end is returned unchanged. Example: start 1, end 9, step 3 gives 9 - 2 =
    // 7, the last of 1, 4, 7.
    step > 0 -> if (start >= end) end else end - diffMod(end, start, step)
    step < 0 -> if (start <= end) end else end + diffMod(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}

/**
 * Calculates the final element of a 64-bit progression from the range [start], its end bound [end],
 * and the non-zero [step].
 */
public fun getProgressionLastElement(start: Long, end: Long, step: Long): Long = when {
    step > 0 -> if (start >= end) end else end - diffModLong(end, start, step)
    step < 0 -> if (start <= end) end else end + diffModLong(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
}
