package comparison

/**
 * A comparator that uses a [selector] function
 * to transform values being compared into [Comparable] values and compares them.
 */
public class AscendingSelectorComparator<T>(
    private val selector: (T) -> Comparable<*>?
) : Comparator<T> {
    /**
     * compareValues puts null selector results before any non-null value.
     */
    override fun compare(a: T, b: T): Int = compareValues(selector(a), selector(b))
}
