package tracking

import android.app.Activity
import android.app.Fragment
import android.view.View
import androidx.fragment.app.Fragment as AndroidFragment
import callback.TriConsumer
import org.json.JSONObject

/**
 * trackable becomes the ViewTrackNode action that handles events.
 */
open class PageTrack(
    private val trackPage: Any,
    trackView: View,
    trackable: TriConsumer<in Trackable, in String, in JSONObject?, Boolean>
) : ViewTrackNode(trackView, trackable), PageTrackNode {

    override fun getTrackPage(): Any = trackPage

    override fun getTrackActivity(): Activity? {
        // The framework and AndroidX Fragments may give a null activity
        // when detached. Other page types return null.
        return when (val page = getTrackPage()) {
            is Activity -> page
            is Fragment -> page.activity
            is AndroidFragment -> page.activity
            is PageInfo2 -> page.requireActivity()
            else -> null
        }

    }

}
