/*
 * Defines where tracked events go. The companion registry holds the single tracker that every
 * doTrackEvent call is routed to.
 */
package tracking

import org.json.JSONObject

interface Tracker {

    fun trackEvent(
        trackable: Trackable,
        event: String,
        params: JSONObject?,
        flush: Boolean
    )

    companion object TrackerRegistry {
        // Callers reach the registry as Tracker.registry.
        val registry: TrackerRegistry
            get() = this
        private var tracker: Tracker? = null
        fun registerTracker(tracker: Tracker) {
            // Only the first registration counts, and later calls are ignored.
            if (this.tracker == null) {
                this.tracker = tracker
            }
        }

        fun trackEvent(trackable: Trackable, event: String, params: JSONObject?, flush: Boolean) {
            // Events sent before any tracker is registered are dropped.
            tracker?.trackEvent(trackable, event, params, flush)
        }
    }
}
