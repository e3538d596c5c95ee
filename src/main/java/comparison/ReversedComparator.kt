/*
 * Inverts a wrapped comparator's order, and reversing it again returns the wrapped one.
 */
package comparison

internal class ReversedComparator<T>(
    val comparator: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int = comparator.compare(b, a)

    override fun reversed(): Comparator<T> = comparator
}
