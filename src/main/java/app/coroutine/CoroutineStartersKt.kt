/*
 * Starts a coroutine through its continuation interceptor with a cancellable resume, for three
 * inputs: a plain suspend lambda, a suspend lambda with a receiver and an optional cancellation
 * callback, or a ready continuation. Each starter sends any throwable from creating or resuming it
 * to resumeWithFailure, so the completion gets the failure before it is rethrown to the caller.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.coroutine

import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

// Reports the failure to the completion, then rethrows it to the caller.
private fun resumeWithFailure(cont: Continuation<*>, t: Throwable) {
    cont.resumeWith(Result.failure(t))
    throw t
}

fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>) {
    try {
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(
            Unit))
    } catch (e: Throwable) {
        resumeWithFailure(completion, e)
    }
}

fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R, completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithFailure(completion, e)
    }
}

/**
 * Resumes this continuation itself, but a failure is reported to fatalCompletion rather than to
 * this continuation.
 */
fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithFailure(fatalCompletion, e)
    }
}
