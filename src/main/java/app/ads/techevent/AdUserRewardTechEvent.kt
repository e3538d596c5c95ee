/*
 * Carries an ad user reward as an EventTrace, with the same fields as the show-success event.
 */
package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

/**
 * uuid is a var that defaults to empty, so it can be set after construction.
 */
data class AdUserRewardTechEvent(
    @SerializedName("placement")
    val placement:String?,
    @SerializedName("adUnitId")
    val adUnitId:String,
    @SerializedName("type")
    val type:String,
    @SerializedName("adId")
    val adId:String,
    @SerializedName("isChapter")
    val isChapter:Boolean,
    @SerializedName("uuid")
    var uuid: String =""
): EventTrace("task_ad_max_reward_user")
