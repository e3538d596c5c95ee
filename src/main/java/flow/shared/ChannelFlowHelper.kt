/*
 * Helpers for channel-based flows. A collector is wrapped to keep its context unless it is already
 * context-preserving. Plain flows are adapted into ChannelFlow, and a suspending block can run in
 * another context without dispatch.
 */
package flow.shared

import app.concurrent.ThreadContextUtils
import flow.Flow
import flow.FlowCollector
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

@Suppress("UNCHECKED_CAST")
@PublishedApi
internal fun <T> ensureContextPreserving(
    collector: FlowCollector<T>,
    context: CoroutineContext
): FlowCollector<T> {
  // SafeCollector and ChannelFlowCollector are returned unchanged; any other collector is wrapped
  // with the given context.
  return when(collector) {
    is SafeCollector<*>, is ChannelFlowCollector<*> -> collector as FlowCollector<T>
    else -> ContextPreservingFlowCollector(collector, context)
  }
}

/**
 * Represents this flow as a [ChannelFlow], returns itself or wraps.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> Flow<T>.asChannelFlow(): ChannelFlow<T> =
    this as? ChannelFlow<T> ?: ChannelFlowImpl(this)

/**
 * 1. 借助挂起函数获取当前的 Continuation，若 [block] 挂起则返回 COROUTINE_SUSPENDED
 * 2. 利用 Continuation 创建了一个 [UndispatchedContinuation] 类型的对象 wrapperCont
 * 3. 在 [newContext] 的线程上下文中将传入的函数 [block] 作用于上述的 wrapperCont，结束后恢复原线程上下文
 */
internal suspend fun <T, V> withContextUndispatched(
    newContext: CoroutineContext,
    value: V,
    oldValues: Any = ThreadContextUtils.threadContextElements(newContext),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn<T> { uCont ->
  val oldValue = ThreadContextUtils.updateThreadContext(newContext, oldValues)
  // The finally restores the thread context both when the block throws and when it suspends, since
  // the start call returns at the first suspension.
  try {
    val wrapperCont = UndispatchedContinuation(uCont, newContext)
    block.startCoroutineUninterceptedOrReturn(value, wrapperCont)
  } finally {
    ThreadContextUtils.restoreThreadContext(newContext, oldValue)
  }
}
