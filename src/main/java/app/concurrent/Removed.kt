/*
 * Wraps a LockFreeLinkedListNode in a marker whose string form names that node.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.concurrent

import kotlinx.coroutines.internal.LockFreeLinkedListNode as Node

private class Removed(
    @JvmField val node: Node
) {
    override fun toString(): String = "Removed[$node]"
}
