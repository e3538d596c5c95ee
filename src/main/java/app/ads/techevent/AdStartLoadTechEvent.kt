/*
 * Carries the start of an ad load as an EventTrace, with Gson-fixed keys.
 */
package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * None of these fields is nullable.
 */
data class AdStartLoadTechEvent(
    @SerializedName("retryAttempt")
    val retryAttempt:Int,
    @SerializedName("adUnitId")
    val adUnitId:String,
    @SerializedName("type")
    val type:String,
): EventTrace("task_ad_max_start_load")
