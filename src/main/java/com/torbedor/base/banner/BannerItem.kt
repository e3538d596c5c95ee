/*
 * Holds one banner's id, title, route path and image under fixed Gson field names, and joins
 * exposure tracking by adding banner details to outgoing event payloads.
 */
package com.torbedor.base.banner

import app.exposure.ExposeTrack
import java.io.Serializable
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent
import com.google.gson.annotations.SerializedName

/**
 * Banner数据类
 */
data class BannerItem(
    @SerializedName("id") var id: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("route_path") var routePath: String = "",
    @SerializedName("image") var image: String = ""
) : ExposeTrack.Trackable, Serializable {

    override var isExposed: Boolean = false

    override fun forceExpose() {
        super.forceExpose()
    }

    /**
     * Adds position, banner_id and banner_name only where the payload lacks them, so values
     * already set by the caller win; a null payload is left alone, and the result is always false.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, `object`: JSONObject?): Boolean {
        `object`?.run {
            putIfAbsent("position", "banner")
            putIfAbsent("banner_id", id)
            putIfAbsent("banner_name", title)
        }
        return false
    }
}
