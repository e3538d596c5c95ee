/*
 * Single shared item whose exposed flag can be set and read, but whose track handler always
 * returns false.
 */
package app.book3

import org.json.JSONObject
import tracking.Trackable

object NoOpExposure : ExposableItem() {

    /**
     * Because this is an object, the flag is one value shared by every place that uses it.
     */
    private var exposed = false

    override var isExposed: Boolean
        get() = exposed
        set(exposed) {
            this.exposed = exposed
        }

    override fun onTrackEvent(trackable: Trackable, event: String, jsonObject: JSONObject?): Boolean {
        return false
    }
}
