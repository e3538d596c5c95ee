/*
 * Coroutine exception handler that forwards an exception to the thread pre-handler, found by
 * reflection on Thread, and only on API levels 26 and 27; on other levels it does nothing. The
 * lookup result is cached, including null, in a volatile field that starts out as a
 * self-reference.
 */
package app.coroutine.dispatch

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class PreHandlerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    // Holds `this` until the lookup has run, afterwards the found method or null.
    @Volatile
    private var _preHandler: Any? = this

    private fun findPreHandler(): Method? {
        val pool = _preHandler
        // Any value other than this means a lookup already ran, so a cached null also returns here
        // and a failed lookup is not retried.
        if (pool !== this) {
            return pool as Method?
        }
        val res: Method? = try {
            val method = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            val modifiers = method.modifiers
            if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) method else null
        } catch (error: Throwable) {
            null
        }
        _preHandler = res
        return res
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT in 26..27) {
            val preHandler = findPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler
            preHandler?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
