/*
 * Binds itself to a view and hands every event to a required action, whose result decides whether
 * bubbling stops.
 */
package tracking

import android.view.View
import callback.TriConsumer
import org.json.JSONObject

open class ViewTrackNode(
    override val trackView: View,
    open val action: TriConsumer<in Trackable, in String, in JSONObject?, Boolean>
) : ViewTrack {

    init {
        // Binding in init means the most recently built node for a view replaces any earlier one
        // in its tag.
        trackView.setViewTrack(this)
    }

    var appointParentNode: TrackNode? = null

    override val parentNode: TrackNode?
        get() = appointParentNode ?: super.parentNode

    override fun onTrackEvent(
        trackable: Trackable,
        event: String,
        params: JSONObject?
    ): Boolean {
        return action(trackable, event, params)
    }
}
