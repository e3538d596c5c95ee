package detail

import app.exposure.ExposeTrack
import org.json.JSONObject
import tracking.TrackNode

/**
 * Base for detail items that report exposure. Subclasses must supply event handling and exposure
 * state.
 */
abstract class TrackedExposable : ExposeTrack.Trackable {
    override abstract fun onTrackEvent(
        trackable: TrackNode,
        event: String,
        params: JSONObject?
    ): Boolean

    override abstract fun setExposed(exposed: Boolean)

    override abstract fun isExposed(): Boolean
}
