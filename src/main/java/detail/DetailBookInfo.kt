/*
 * Model for the book-detail block that adds default tracking parameters to events passing through
 * it.
 */
package detail

import com.torbedor.eva.readUI.ui.detail.BookInfo
import com.torbedor.eva.readUI.ui.detail.Contents
import org.json.JSONObject
import tracking.Trackable as TrackNode
import tracking.putIfAbsent

data class DetailBookInfo(
    var book: BookInfo? = null,
    var contents: Contents? = null
) : TrackedExposable() {
    /**
     * Marks the backing field transient, so serializers that honour it skip the flag and a rebuilt
     * instance starts at false.
     */
    @Transient
    override var isExposed: Boolean = false


    /**
     * putIfAbsent keeps any position or block_name already set by the caller. A null params object
     * is left untouched.
     */
    override fun onTrackEvent(trackable: TrackNode, event: String, params: JSONObject?): Boolean {
        params?.putIfAbsent("position", "block")
        params?.putIfAbsent("block_name", "bookdetail")
        return false
    }

}
