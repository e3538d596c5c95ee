/*
 * A replaying flow that also accepts values: collect never returns normally, tryEmit reports
 * success as a Boolean, and subscriptionCount is observed as a StateFlow.
 */
package flow

import kotlinx.coroutines.flow.StateFlow

public interface SharedFlow<T> : ReplayFlow<T>, FlowCollector<T> {

    /**
     * A snapshot of the replay cache.
     * */
    public override val replayCache: List<T>

    public fun resetReplayCache()

    public override suspend fun collect(collector: FlowCollector<T>): Nothing

    public val subscriptionCount: StateFlow<Int>

    public override  suspend fun emit(value: T)

    public fun tryEmit(value: T): Boolean
}
