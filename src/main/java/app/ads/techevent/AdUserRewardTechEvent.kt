package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * Same fields as AdShowSuccessTechEvent, including the mutable uuid, but named
 * task_ad_max_reward_user.
 */
data class AdUserRewardTechEvent(
    @c_2("placement")
    val placement:String?,
    @c_2("adUnitId")
    val adUnitId:String,
    @c_2("type")
    val type:String,
    @c_2("adId")
    val adId:String,
    @c_2("isChapter")
    val isChapter:Boolean,
    @c_2("uuid")
    var uuid: String =""
): EventTrace("task_ad_max_reward_user")
