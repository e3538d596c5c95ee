/*
 * Single shared empty continuation array, exposed as a field without getter.
 */
package flow.shared

import kotlin.coroutines.Continuation

@JvmField
internal val EMPTY_SLOTS: Array<Continuation<Unit>> = emptyArray()
