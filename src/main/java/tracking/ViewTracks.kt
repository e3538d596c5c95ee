package tracking

import android.view.View

/**
 * The track bound to this view, or null.
 */
val View.viewTrack: ViewTrack?
    get() = getViewTrack()
