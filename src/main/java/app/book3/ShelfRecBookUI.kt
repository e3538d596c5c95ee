/*
 * Pairs a recommended book with its list position, keeping a mutable exposed flag and a track
 * handler that returns false.
 */
package app.book3

import com.torbedor.valrovel.book.store.api.RecommendBook
import org.json.JSONObject
import tracking.Trackable

data class ShelfRecBookUI(
    val book: RecommendBook,
    val index: Int
) : ExposableItem() {

    /**
     * Kept outside the constructor, so equal items may differ in exposure and copy() resets it to
     * false.
     */
    private var exposed: Boolean = false

    override var isExposed: Boolean
        get() = exposed
        set(exposed) {
            this.exposed = exposed
        }

    override fun onTrackEvent(trackable: Trackable, event: String, jsonObject: JSONObject?): Boolean {
        return false
    }

}
