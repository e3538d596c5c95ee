/*
 * Sorts by selector result in descending order by swapping arguments.
 */
package comparison

public class DescendingSelectorComparator<T>(
    private val selector: (T) -> Comparable<*>?
) : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(selector(b), selector(a))
}
