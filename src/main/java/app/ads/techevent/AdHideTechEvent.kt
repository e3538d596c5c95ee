/*
 * Trace event for an ad being hidden; the @SerializedName keys fix each field's JSON name.
 */
package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class AdHideTechEvent(
    @SerializedName("placement")
    val placement: String?,
    @SerializedName("adUnitId")
    val adUnitId: String,
    @SerializedName("type")
    val type: String
) : EventTrace("task_ad_max_hide")
