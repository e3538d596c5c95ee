package app.common.view

import android.os.Looper

fun Thread.isMainThread(): Boolean {
    // True only for the thread that owns the main looper.
    return Looper.getMainLooper().thread == this
}

fun isMainThread(): Boolean {
    return Thread.currentThread().isMainThread()
}

/**
 * The function above, for callers that name it ThreadUtils.isMainThread().
 */
object ThreadUtils {
    @JvmStatic
    fun isMainThread(): Boolean = app.common.view.isMainThread()
}
