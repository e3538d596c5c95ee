/*
 * Analytics event for a rejected deep link: position and link may be null, but reason is required,
 * and each is written under its Gson key.
 */
package analytics2

import app.event2.EventTrace

import com.google.gson.annotations.SerializedName

data class DeepLinkNotValidEvent(
    @SerializedName("position")
    val position: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("reason")
    val reason: String,
) : EventTrace("task_rd_tech_deeplink_not_valid")
