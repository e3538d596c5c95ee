package com.torbedor.base.banner

import app.exposure.ExposeTrack
import java.io.Serializable
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent
import com.google.gson.annotations.SerializedName as c_2

/**
 * Banner数据类
 */
data class BannerItem(
    @c_2("id") var id: String = "",
    @c_2("title") var title: String = "",
    @c_2("route_path") var routePath: String = "",
    @c_2("image") var image: String = ""
) : ExposeTrack.Trackable, Serializable {

    override var isExposed: Boolean = false

    override fun forceExpose() {
        super.forceExpose()
    }

    override fun onTrackEvent(trackable: Trackable, event: String, `object`: JSONObject?): Boolean {
        // Only fills keys the event lacks, so values the caller already set are kept; a null
        // object adds nothing.
        `object`?.run {
            putIfAbsent("position", "banner")
            putIfAbsent("banner_id", id)
            putIfAbsent("banner_name", title)
        }
        return false
    }
}
