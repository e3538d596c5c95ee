/*
 * Binds itself to a view as its track node and answers events with an optional action, treating a
 * missing action as not handling the event.
 */
package tracking

import android.view.View
import callback.TriConsumer
import org.json.JSONObject

open class ActionViewTrack(
    override val trackView: View,
    var action: TriConsumer<in Trackable, in String, in JSONObject?, Boolean>? = null
) : ViewTrack {

    init {
        trackView.setViewTrack(this)
    }

    var appointParentNode: TrackNode? = null

    /**
     * A parent set by hand takes priority over the lookup through the view hierarchy.
     */
    override val parentNode: TrackNode?
        get() = appointParentNode ?: super.parentNode

    override fun onTrackEvent(
        trackable: Trackable,
        event: String,
        params: JSONObject?
    ): Boolean {
        return action?.invoke(trackable, event, params)?:false
    }
}
