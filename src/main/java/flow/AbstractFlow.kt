/*
 * Base flow that wraps each collector in a SafeCollector tied to the caller's coroutine context,
 * passes it to collectSafely, and releases it in finally, even on failure.
 */
package flow

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.SafeCollector

public abstract class AbstractFlow<T> : Flow<T> , FlowSource<T> {

    public final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Collects this flow's values into the given [collector].
     */
    public abstract suspend fun collectSafely(collector: FlowCollector<T>)

}
