/*
 * Ties a track node to a view stored in its tag, and finds the parent by walking up the view's
 * ancestors.
 */
package tracking

import android.view.View
import android.view.ViewParent

interface ViewTrack : TrackNode {
    val trackView: View

    companion object {
        val TAG: Int = R.id.view_track_tag
    }

    // Nearest view track bound to any ancestor of the tracked view.
    override val parentNode: TrackNode?
        get() {
            var parent: ViewParent? = trackView.parent
            while (parent != null) {
                val viewTrack = parent.getViewTrack()
                if (viewTrack != null) {
                    return viewTrack
                }
                // Ancestors with no bound track are skipped, so the parent may be several levels
                // up.
                parent = parent.parent
            }
            return null
        }
}
