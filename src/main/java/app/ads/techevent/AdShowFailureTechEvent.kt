/*
 * Trace event for an ad that failed to show; placement may be null and errorCode goes under the
 * key error_code.
 */
package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class AdShowFailureTechEvent(
    @SerializedName("placement")
    val placement: String?,
    @SerializedName("adUnitId")
    val adUnitId: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("error_code")
    val errorCode: String
) : EventTrace("task_ad_max_show_failure")
