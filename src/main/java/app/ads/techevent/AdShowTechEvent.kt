/*
 * Carries a request to show an ad as an EventTrace, with Gson-fixed keys.
 */
package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * placement is the only nullable field here.
 */
data class AdShowTechEvent(
    @SerializedName("placement")
    val placement:String?,
    @SerializedName("adUnitId")
    val adUnitId:String,
    @SerializedName("type")
    val type:String,
    @SerializedName("retry")
    val retry:Boolean,
): EventTrace("task_ad_max_show")
