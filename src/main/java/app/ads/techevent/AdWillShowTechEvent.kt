/*
 * Carries an upcoming ad show as an EventTrace with Gson-fixed keys; only placement may be null.
 */
package app.ads.techevent

import app.event2.EventTrace
import com.google.gson.annotations.SerializedName

data class AdWillShowTechEvent(
    @SerializedName("placement")
    val placement:String?,
    @SerializedName("adUnitId")
    val adUnitId:String,
    @SerializedName("type")
    val type:String
): EventTrace("task_ad_max_will_show")
