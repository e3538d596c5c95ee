package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Has no adId, isChapter or uuid, unlike the success and reward events.
 */
data class AdWillShowTechEvent(
    @c_2("placement")
    val placement:String?,
    @c_2("adUnitId")
    val adUnitId:String,
    @c_2("type")
    val type:String
): EventTrace("task_ad_max_will_show")
