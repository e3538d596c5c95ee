/*
 * These extensions attach track nodes to views through a view tag. They walk the parent chain to
 * find the root or the nearest page, pass events upward, and send events to the registered
 * tracker.
 */
@file:JvmName("TrackExtensionsKt")

package tracking

import android.view.View
import android.view.ViewParent
import org.json.JSONObject

fun View.setViewTrack(value: ViewTrack?) {
    setTag(ViewTrack.TAG, value)
}
fun JSONObject.putIfAbsent(key: String, value:Any?){
    if (!has(key)){
        // Errors thrown by put, such as for a non-finite number, are swallowed.
        runCatching { put(key, value) }
    }
}
fun View.getViewTrack(): ViewTrack? {
    return getTag(ViewTrack.TAG) as? ViewTrack
}

fun ViewParent.getViewTrack(): ViewTrack? = (this as? View)?.getViewTrack()
fun View.bindViewTrack(viewTrack: ViewTrack) {
    setViewTrack(viewTrack)
}

fun TrackNode.getRootTrackNode(): TrackNode {
    var p: TrackNode = this
    while (true) {
        // Stops at the first node that has no parent and returns that node.
        p = p.parentNode ?: return p
    }
}

fun TrackNode.getFirstPageTrack(): PageTrackNode? {
    var p: TrackNode? = this
    while (p != null) {
        if (p is PageTrackNode) {
            return p
        }
        p = p.parentNode
    }
    return null
}

// Passes the event up the parent chain until a node handles it.
fun Trackable.defaultBubbleStrategy(event: String, params: JSONObject?) {
    var p: Trackable? = this
    while (p != null) {
        // The original trackable is passed as the event source, not the node currently being
        // asked.
        if (p.onTrackEvent(this, event, params)) {
            break
        } else {
            // A trackable that is not a node has no parent, so bubbling ends there.
            p = if (p is TrackNode) {
                p.parentNode
            } else {
                null
            }
        }
    }
}

@JvmOverloads
fun Trackable.doTrackEvent(event: String, params: JSONObject?, flush: Boolean = false) {
    Tracker.trackEvent(this, event, params, flush)
}

@JvmOverloads
fun View.doTrackEvent(event: String, params: JSONObject?, flush: Boolean = false) {
    // A view with no bound track sends nothing.
    getViewTrack()?.doTrackEvent(event, params, flush)
}
