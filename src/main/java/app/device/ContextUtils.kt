package app.device

import android.app.Application

/**
 * The application context, as AppContext holds it; null until AppContext.init has run.
 */
object ContextUtils {
    val context: Application?
        get() = AppContext.getContext()
}
