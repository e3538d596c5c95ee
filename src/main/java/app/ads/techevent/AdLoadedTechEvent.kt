/*
 * Trace event for a loaded ad, carrying only the non-null ad unit id and type.
 */
package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class AdLoadedTechEvent(
    @SerializedName("adUnitId")
    val adUnitId: String,
    @SerializedName("type")
    val type: String
) : EventTrace("task_ad_max_loaded")
