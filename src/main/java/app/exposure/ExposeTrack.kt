package app.exposure

import android.view.View
import org.json.JSONObject
import tracking.ActionViewTrack
import tracking.doTrackEvent
import tracking.getViewTrack
import kotlin.properties.Delegates

class ExposeTrack(trackView: View) : ActionViewTrack(trackView) {

    interface Trackable : tracking.Trackable {
        override fun onTrackEvent(
            trackable: tracking.Trackable,
            event: String,
            params: JSONObject?
        ): Boolean

        var isExposed: Boolean

        /**
         * isExposed reads false until the next onExpose sets it again.
         */
        fun forceExpose() {
            isExposed = false
        }
    }

    companion object {
        val View.uiTrack
            get() = when (val track = this.getViewTrack()) {
                null -> ExposeTrack(this)
                is ExposeTrack -> track
                else -> null
            }

        var View.uiTrackable
            get() = this.uiTrack?.trackable
            set(value) {
                this.uiTrack?.trackable = value
            }

        var ExposeViewHolder.uiTrackable
            get() = this.uiTrack?.trackable
            set(value) {
                this.uiTrack?.trackable = value
            }

        val ExposeViewHolder.uiTrack get() = this.exposeView.uiTrack
    }

    /**
     * Setting trackable rebinds action to its onTrackEvent, and null clears action.
     */
    private val trackableDelegate = Delegates.observable<Trackable?>(null) { _, _, value ->
        action = value?.let { it::onTrackEvent }
    }

    var trackable: Trackable? by trackableDelegate

    fun onExpose(event: String, params: JSONObject? = null) {
        // Without a trackable nothing is sent and isExposed is untouched. A null params is sent as
        // an empty object.
        val trackable = this.trackable ?: return
        doTrackEvent(event, params ?: JSONObject())
        trackable.isExposed = true
    }

}
