package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * retryAttempt is an Int count, whereas AdShowTechEvent records retry only as a Boolean.
 */
data class AdStartLoadTechEvent(
    @c_2("retryAttempt")
    val retryAttempt:Int,
    @c_2("adUnitId")
    val adUnitId:String,
    @c_2("type")
    val type:String,
): EventTrace("task_ad_max_start_load")
