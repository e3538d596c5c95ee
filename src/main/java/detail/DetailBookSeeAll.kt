/*
 * Model for a see-all entry whose tracking hook sets position to other_work_more only when no
 * position is present yet.
 */
package detail

import app.exposure.ExposeTrack
import org.json.JSONObject
import tracking.Trackable as TrackNode
import tracking.putIfAbsent

data class DetailBookSeeAll(
    val seeAll: String? = null) : ExposeTrack.Trackable {
    @Transient
    override var isExposed: Boolean = false



    /**
     * A null params object is skipped, and the method returns false in every case.
     */
    override fun onTrackEvent(trackable: TrackNode, event: String, params: JSONObject?): Boolean {
        params?.putIfAbsent("position", "other_work_more")
        return false
    }

}
