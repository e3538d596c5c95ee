/*
 * Sealed base for list items tracked for exposure; each subclass keeps its own exposed flag and
 * answers track events.
 */
package app.book3

import app.exposure.ExposeTrack
import org.json.JSONObject
import tracking.Trackable

// 可被曝光打点的item
sealed class ExposableItem : ExposeTrack.Trackable {
    override abstract var isExposed: Boolean
    override abstract fun onTrackEvent(trackable: Trackable, event: String, jsonObject: JSONObject?): Boolean
}
