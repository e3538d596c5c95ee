/*
 * Forwards tracking events to one replaceable EventReporter; while none is set, events are
 * dropped.
 */
package app.util2

object EventTracker {
    val instance get() = this
    @Volatile
    var eventInfo: EventReporter? = null

    fun e(name: String, msg: String, url: String) {
        eventInfo?.e(name, msg, url)
    }

    interface EventReporter {
        fun e(name: String, msg: String, url: String)
    }
}
