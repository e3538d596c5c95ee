/*
 * Receives an event, and returning true marks it handled and stops bubbling.
 */
package tracking

import org.json.JSONObject

interface Trackable {

    fun onTrackEvent(
        trackable: Trackable,
        event: String,
        params: JSONObject?
    ): Boolean
}
