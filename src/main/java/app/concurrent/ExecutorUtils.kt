package app.concurrent

import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.locks.ReentrantLock

/**
 * Creates a [Set] with identity-based semantics backed by an [IdentityHashMap]
 * using [Collections.newSetFromMap].
 *
 * @param expectedSize the expected maximal size from the [Set].
 */
internal fun <E> identitySet(expectedSize: Int): Set<E> {
    // Elements match by reference (===), not equals; expectedSize only sizes the map.
    return Collections.newSetFromMap(IdentityHashMap(expectedSize))
}

/**
 * [ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy] looked up via reflection; `null` when it cannot be found.
 */
private val setRemoveOnCancelPolicy = try {
    // Looked up once when the file loads; any failure leaves it null, and removeFutureOnCancel
    // then returns false.
    ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", Boolean::class.javaPrimitiveType!!)
} catch (e: Throwable) {
    null
}

/**
 * Sets the remove-on-cancel policy of a [ScheduledThreadPoolExecutor] to `true`.
 * Returns `false` for other executors or when the policy could not be set.
 */
internal fun Executor.removeFutureOnCancel(): Boolean {
    // Any reflection failure is swallowed, so callers only see false.
    try {
        if (this is ScheduledThreadPoolExecutor) {
            setRemoveOnCancelPolicy?.apply {
                invoke(this@removeFutureOnCancel, true)
                return true
            }
        }
    } catch (exception: Throwable) {
        // ignore
    }
    return false
}

/**
 * Runs [block] while holding this lock and releases it afterwards.
 */
@PublishedApi
internal inline fun <T> ReentrantLock.withLock(block: () -> T): T {
    lock()
    try {
        return block()
    } finally {
        // In finally so the lock is released even when block throws.
        unlock()
    }
}
