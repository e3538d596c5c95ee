/*
 * Wraps a shelf book holder with edit-mode, checked state and list position, and adds a
 * per-instance exposed flag and a track handler that returns false.
 */
package app.book3

import book.item.BookItemHolder
import org.json.JSONObject
import tracking.Trackable

data class ShelfBookUI(
    val shelfItem: BookItemHolder,
    val editMode: Boolean = false,
    val isChecked: Boolean = false,
    val index: Int,
) : ExposableItem() {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it, and a copy starts unexposed.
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
