/*
 * Carries a successful ad show as an EventTrace, with Gson JSON keys fixed by @SerializedName.
 */
package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * uuid alone is mutable and defaults to empty, so callers may set it after construction.
 */
data class AdShowSuccessTechEvent(
    @SerializedName("placement")
    val placement:String?,
    @SerializedName("adUnitId")
    val adUnitId:String,
    @SerializedName("type")
    val type:String,
    @SerializedName("adId")
    val adId:String,
    @SerializedName("isChapter")
    val isChapter:Boolean,
    @SerializedName("uuid")
    var uuid: String =""
): EventTrace("task_ad_max_show_success")
