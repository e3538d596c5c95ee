/*
 * Abstract base that re-declares ExposeTrack.Trackable's tracking callback and exposure flag as
 * abstract, so subclasses such as DetailBookInfo must supply both.
 */
package detail

import app.exposure.ExposeTrack
import org.json.JSONObject
import tracking.Trackable as TrackNode

abstract class TrackedExposable : ExposeTrack.Trackable {
    override abstract fun onTrackEvent(
        trackable: TrackNode,
        event: String,
        params: JSONObject?
    ): Boolean

    override abstract var isExposed: Boolean
}
