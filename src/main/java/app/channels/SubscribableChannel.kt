/*
 * Declares a send channel that can also hand out receive channels and be cancelled; the remaining
 * SendChannel members are restated without bodies, so an implementer must supply each one.
 */
package app.channels

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.selects.SelectClause2

/**
 * A send channel that can also be cancelled and opened for subscription.
 */
public interface SubscribableChannel<E> : SendChannel<E> {

    /**
     * Returns a ReceiveChannel through which a consumer reads the elements.
     */
    fun openSubscription(): ReceiveChannel<E>

    fun cancel(cause: Throwable?): Boolean

    /**
     * This is java.util.concurrent.CancellationException, which kotlinx.coroutines uses as its own
     * CancellationException on the JVM.
     */
    fun cancel(cause: CancellationException?)

    override fun close(cause: Throwable?): Boolean

    override val onSend: SelectClause2<E, SendChannel<E>>

    override fun invokeOnClose(handler: (cause: Throwable?) -> Unit)

    override val isClosedForSend: Boolean

    override fun offer(element: E): Boolean

    override suspend fun send(element: E)

    override fun trySend(element: E): ChannelResult<Unit>
}
