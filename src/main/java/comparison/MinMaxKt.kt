package comparison

/**
 * Returns the largest of three values according to the order specified by the given [comparator].
 */
public fun <T> maxOf(a: T, b: T, c: T, comparator: Comparator<in T>): T {
    // Ties go to the earlier argument: a wins over b, and b over c.
    return maxOf(a, maxOf(b, c, comparator), comparator)
}

/**
 * Returns the smallest of three values according to the order specified by the given [comparator].
 */
public fun <T> minOf(a: T, b: T, c: T, comparator: Comparator<in T>): T {
    return minOf(a, minOf(b, c, comparator), comparator)
}

/**
 * Returns the larger of two values according to the order specified by the given [comparator].
 */
public fun <T> maxOf(a: T, b: T, comparator: Comparator<in T>): T {
    // When the values compare equal (0), a is returned.
    return if (comparator.compare(a, b) >= 0) a else b
}

/**
 * Returns the smaller of two values according to the order specified by the given [comparator].
 */
public fun <T> minOf(a: T, b: T, comparator: Comparator<in T>): T {
    // When the values compare equal (0), a is returned.
    return if (comparator.compare(a, b) <= 0) a else b
}

/**
 * Returns the largest of the given values according to the order specified by the given [comparator].
 */
public fun <T> maxOf(a: T, other: Array<out T>, comparator: Comparator<in T>): T {
    var max = a
    for (e in other) {
        // A strict comparison keeps the earliest of equal maxima. An empty array returns a.
        if (comparator.compare(max, e) < 0)
            max = e
    }
    return max
}

/**
 * Returns the smallest of the given values according to the order specified by the given [comparator].
 */
public fun <T> minOf(a: T, other: Array<out T>, comparator: Comparator<in T>): T {
    var min = a
    for (e in other) {
        // A strict comparison keeps the earliest of equal minima. An empty array returns a.
        if (comparator.compare(min, e) > 0)
            min = e
    }
    return min
}
