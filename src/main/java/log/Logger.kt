package log

import android.util.Log
import com.torbedor.router.api.Router

/**
 * The app's logging facade. The provider registered at "/main/log/log/" (LogProvider, which
 * delegates to LogImpl) writes the lines; until it is registered they go straight to
 * android.util.Log. Callers use the companion: Logger.d(tag, msg), Logger.instance.i(...), ...
 */
interface Logger {

    val debug: Boolean

    fun log(level: Int, tag: String, msg: String, throwable: Throwable?)

    fun v(tag: String, msg: String, throwable: Throwable? = null) = log(Log.VERBOSE, tag, msg, throwable)

    fun d(tag: String, msg: String, throwable: Throwable? = null) = log(Log.DEBUG, tag, msg, throwable)

    fun i(tag: String, msg: String, throwable: Throwable? = null) = log(Log.INFO, tag, msg, throwable)

    fun w(tag: String, msg: String, throwable: Throwable? = null) = log(Log.WARN, tag, msg, throwable)

    fun e(tag: String, msg: String, throwable: Throwable? = null) = log(Log.ERROR, tag, msg, throwable)

    /**
     * A line under a shared tag with a sub tag of its own, e.g. i(DEFAULT, "unLockAd", msg).
     */
    fun i(tag: String, subTag: String, msg: String) = log(Log.INFO, tag, "[$subTag] $msg", null)

    companion object : Logger {
        /** The shared tag for lines that have no tag of their own. */
        const val DEFAULT = "Valrovel"

        private const val PATH = "/main/log/log/"

        @Volatile
        private var provider: Logger? = null

        /** The registered logging provider, or null while the route table has none. */
        fun insOrNull(): Logger? {
            provider?.let { return it }
            return (Router.getInstance().getProvider(PATH) as? Logger)?.also { provider = it }
        }

        val instance: Logger get() = this
        val defaultLogger: Logger get() = this
        val logger: Logger get() = this
        val verbose: Logger get() = this
        val v3: Logger get() = this

        override val debug: Boolean
            get() = insOrNull()?.debug ?: true

        override fun log(level: Int, tag: String, msg: String, throwable: Throwable?) {
            val target = insOrNull()
            if (target != null) {
                target.log(level, tag, msg, throwable)
            } else if (throwable != null) {
                Log.println(level, tag, msg + "\n" + Log.getStackTraceString(throwable))
            } else {
                Log.println(level, tag, msg)
            }
        }
    }
}
