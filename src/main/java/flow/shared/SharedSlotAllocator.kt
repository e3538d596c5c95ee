/*
 * Abstract slot bookkeeping: allocation reports success, and freeing returns continuations to the
 * caller.
 */
package flow.shared

import kotlin.coroutines.Continuation

internal abstract class SharedSlotAllocator<F> {
  abstract fun allocateLocked(slot: F): Boolean
  abstract fun freeLocked(slot: F): Array<Continuation<Unit>>
}
