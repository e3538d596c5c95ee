/*
 * Routes event traces to one process-wide reporter. The first reporter registered is kept and
 * later registrations are ignored. Reports made before any registration are dropped without error.
 */
package app.event2

abstract class EventTrace(@Transient val eventName: String) {

    fun report(flush: Boolean = false) {
        reporter?.report(this, flush)
    }

    interface TraceReporter {
        fun report(trace: EventTrace, flush: Boolean)
    }

    companion object {
        internal var reporter: TraceReporter? = null

        fun report(trace: EventTrace, flush: Boolean = false) {
            trace.report(flush)
        }

        fun registerReporter(reporter: TraceReporter) {
            if (Companion.reporter != null) {
                return
            }
            Companion.reporter = reporter
        }
    }
}
