/*
 * Declares a scope type that pairs a coroutine context with send-channel operations, so code
 * running in the scope can also push elements out through it. Each SendChannel member is restated
 * without a body, so an implementer must supply all of them plus the channel property.
 */
package app.channels

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.selects.SelectClause2

/**
 * A coroutine scope that is also a send channel.
 */
public interface ChannelActorScope<E> : CoroutineScope, SendChannel<E> {
    public val channel: SendChannel<E>

    public override val coroutineContext: CoroutineContext
    public override fun close(cause: Throwable?): Boolean
    public override val isClosedForSend: Boolean
    public override val onSend: SelectClause2<E, SendChannel<E>>
    public override fun invokeOnClose(handler: (cause: Throwable?) -> Unit)
    public override fun offer(element: E): Boolean
    public override suspend fun send(element: E)
    public override fun trySend(element: E): ChannelResult<Unit>
}
