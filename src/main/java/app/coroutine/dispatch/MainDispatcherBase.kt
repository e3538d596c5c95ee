/*
 * Sealed base for main-thread coroutine dispatchers that also resume after a delay; each subclass
 * must supply an immediate variant of this same base type.
 */
package app.coroutine.dispatch

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
sealed class MainDispatcherBase : MainCoroutineDispatcher(), Delay {
    abstract override val immediate: MainDispatcherBase
    abstract override fun scheduleResumeAfterDelay(time: Long, continuation: CancellableContinuation<Unit>)
}
