/*
 * Forwards log messages to an optional LogPrinter; each inline function evaluates its message
 * lambda only when a printer is set.
 */
package app.util2

object Logger {
    /**
     * Volatile so that a printer set on one thread is seen by threads that log.
     */
    @Volatile
    var logger: LogPrinter? = null

    inline fun d(message: () -> String) {
        logger?.d(message())
    }

    inline fun e(message: () -> String) {
        logger?.e(message())
    }

    inline fun d(throwable: Throwable, message: () -> String) {
        logger?.d(throwable, message())
    }


    // 警告，这不是一个函数接口(SAM)，Java不可使用Lambda类型
    interface LogPrinter {
        fun d(message: String)

        fun d(throwable: Throwable, message: String)

        fun e(message: String)
    }
}
