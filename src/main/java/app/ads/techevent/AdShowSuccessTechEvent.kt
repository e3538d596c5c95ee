package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName as c_2

/**
 * uuid is a var in the primary constructor, so assigning it later changes equals and hashCode.
 */
data class AdShowSuccessTechEvent(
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
): EventTrace("task_ad_max_show_success")
