package detail

import app.exposure.ExposeTrack
import org.json.JSONObject
import tracking.TrackNode
import tracking.putIfAbsent

data class DetailBookSeeAll(
    val seeAll: String? = null) : ExposeTrack.Trackable {
    /**
     * Declared outside the constructor, so it is not part of equals, hashCode or copy.
     */
    @Transient
    private var isExposed: Boolean = false

    override fun isExposed(): Boolean = isExposed


    override fun onTrackEvent(trackable: TrackNode, event: String, params: JSONObject?): Boolean {
        // Sets position only when it is absent. A null params is left untouched.
        params?.putIfAbsent("position", "other_work_more")
        return false
    }

    override fun setExposed(exposed: Boolean) {
        isExposed = exposed
    }
}
