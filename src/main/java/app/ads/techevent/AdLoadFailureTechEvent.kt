/*
 * Trace event for a failed ad load; errorCode is a String sent under the key error_code.
 */
package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class AdLoadFailureTechEvent(
    @SerializedName("adUnitId")
    val adUnitId: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("error_code")
    val errorCode: String
) : EventTrace("task_ad_max_load_failure")
