/*
 * Holds one banner as Gson maps it, with its list of banner items, and takes part in exposure
 * tracking as a Trackable. A forced exposure is passed on to every item, while track events are
 * declined here.
 */
package app.banner

import app.exposure.ExposeTrack
import com.torbedor.base.banner.BannerItem
import org.json.JSONObject
import tracking.Trackable
import com.google.gson.annotations.SerializedName

/**
 * banner 基础信息类型
 *
 */
data class BannerInfo(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("style")
        var style: String = "",
        @Transient
        var isDelete: Boolean = false,
        @SerializedName("items")
        var bannerItems: MutableList<BannerItem>? = mutableListOf()
) : ExposeTrack.Trackable {

    override var isExposed: Boolean = false

    override fun forceExpose() {
        // A null item list is skipped, so nothing is exposed.
        bannerItems?.forEach { bannerItem ->
            bannerItem.forceExpose()
        }
    }

    override fun onTrackEvent(trackable: Trackable, event: String, jsonObject: JSONObject?): Boolean {
        // The result is false for every event.
        return false
    }

    override fun toString(): String {
        return "BannerInfo(id=$id, type=$type, name=$name, style=$style, isDelete=$isDelete, bannerItems=$bannerItems)"
    }

}
