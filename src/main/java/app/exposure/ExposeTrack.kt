/*
 * Connects a view's tracking to an exposable item. uiTrack returns the view's existing ExposeTrack
 * or builds a new one, and assigning trackable points the track's action at that item's
 * onTrackEvent. onExpose reports an event through the track and then marks the item exposed, while
 * forceExpose clears that mark. The companion's extensions and Java-named functions let both
 * holders and views bind or read their item.
 */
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
         * Clears the flag that onExpose sets, so the item counts as not yet exposed again.
         */
        fun forceExpose() {
            isExposed = false
        }
    }

    /**
     * An item (book, category, ...) whose exposure is reported through its onTrackEvent.
     */
    interface Exposable : Trackable

    companion object {
        val View.uiTrack
            get() = when (val track = this.getViewTrack()) {
                // A view that already has another kind of track yields null, which makes the
                // trackable getters and setters below do nothing.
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

        /**
         * The exposure track of a view, made for it when it has none yet.
         */
        @JvmName("uiTrackOf")
        fun getUiTrack(view: View): ExposeTrack? = view.uiTrack

        @JvmName("uiTrackableOf")
        fun getUiTrackable(view: View): Trackable? = view.uiTrackable

        /**
         * Binds the item a holder shows, so the holder's exposure reports go to it.
         */
        @JvmName("bindUiTrackable")
        fun setUiTrackable(holder: ExposeViewHolder, trackable: Trackable?) {
            holder.uiTrackable = trackable
        }

        @JvmName("bindUiTrackable")
        fun setUiTrackable(view: View, trackable: Trackable?) {
            view.uiTrackable = trackable
        }
    }

    /**
     * Each assignment rebinds action to the new item's onTrackEvent, and assigning null clears
     * action.
     */
    private val trackableDelegate = Delegates.observable<Trackable?>(null) { _, _, value ->
        action = value?.let { it::onTrackEvent }
    }

    var trackable: Trackable? by trackableDelegate

    fun onExpose(event: String, params: JSONObject? = null) {
        // Without a bound item, nothing is reported and no flag changes.
        val trackable = this.trackable ?: return
        doTrackEvent(event, params ?: JSONObject())
        trackable.isExposed = true
    }

}
