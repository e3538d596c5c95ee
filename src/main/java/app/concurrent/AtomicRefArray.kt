/*
 * Keeps a growable array of references: get returns null for any index past the end, and
 * setSynchronized writes in place or swaps in a larger copy holding the old entries.
 */
package app.concurrent

import java.util.concurrent.atomic.AtomicReferenceArray

class AtomicRefArray<T>(length: Int) {
    @Volatile
    private var array = AtomicReferenceArray<T>(length)

    fun currentLength(): Int = array.length()

    operator fun get(index: Int): T? {
        val array = array
        if (index < array.length()) {
            return array.get(index)
        } else {
            return null
        }
    }

    // Grows the backing array when index lies beyond its current length
    fun setSynchronized(index: Int, value: T?) {
        var array = array
        var len = array.length()
        if (index < len) {
            array.set(index, value)
            return
        }

        // Example: length 4 and index 5 gives max(6, 8) = 8; length 4 and index 20 gives 21.
        val newLen = (index + 1).coerceAtLeast(len * 2)
        val newArray = AtomicReferenceArray<T>(newLen)
        for (i in 0 until len) {
            newArray.set(i, array.get(i))
        }
        newArray.set(index, value)
        this.array = newArray
    }
}
