/*
 * Analytics event for the start of deep link handling, where position is required and link may be
 * null.
 */
package analytics2

import app.event2.EventTrace

import com.google.gson.annotations.SerializedName

data class DeepLinkStartEvent(
    @SerializedName("position")
    val position: String,
    @SerializedName("link")
    val link: String?,
) : EventTrace("task_rd_tech_deeplink_start")
