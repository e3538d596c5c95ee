/*
 * Routes Logger calls into the LOG utility, choosing the method by Android log level, and reports
 * debug mode from AppInfo.logDebug. A throwable's stack trace is appended to the message, and
 * levels other than DEBUG, INFO, WARN and ERROR log as verbose.
 */
package app.provider

import android.util.Log
import app.common.view.AppInfo
import com.torbedor.utils.LOG
import log.Logger

internal object LogImpl : Logger {

    override val debug: Boolean
        get() {
            return AppInfo.logDebug
        }

    override fun log(level: Int, tag: String, msg: String, throwable: Throwable?) {
        val content = if (throwable != null) {
            "$msg \n  ${Log.getStackTraceString(throwable)}"
        } else {
            msg
        }
        when (level) {
            Log.DEBUG -> LOG.D(tag, content)
            Log.INFO -> LOG.I(tag, content)
            Log.WARN -> LOG.W(tag, content)
            Log.ERROR -> LOG.E(tag, content)
            else -> LOG.V(tag, content)
        }
    }
}
