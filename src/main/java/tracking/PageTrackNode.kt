/*
 * A track node tied to a page object and to that page's activity.
 */
package tracking

import android.app.Activity

interface PageTrackNode : ViewTrack {
    fun getTrackPage(): Any
    fun getTrackActivity(): Activity?
}
