package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Sent as task_ad_max_show; placement may be null, but adUnitId and type may not.
 */
data class AdShowTechEvent(
    @c_2("placement")
    val placement:String?,
    @c_2("adUnitId")
    val adUnitId:String,
    @c_2("type")
    val type:String,
    @c_2("retry")
    val retry:Boolean,
): EventTrace("task_ad_max_show")
