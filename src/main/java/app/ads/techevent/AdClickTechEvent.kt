/*
 * Trace event for an ad click, handing "task_ad_max_click" to EventTrace; placement alone may be
 * null.
 */
package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class AdClickTechEvent(
    @SerializedName("placement")
    val placement: String?,
    @SerializedName("adUnitId")
    val adUnitId: String,
    @SerializedName("type")
    val type: String
) : EventTrace("task_ad_max_click")
