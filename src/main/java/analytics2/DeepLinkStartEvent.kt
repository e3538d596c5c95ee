package analytics2

import app.event2.EventTrace

import com.google.gson.annotations.SerializedName as c_2

/**
 * Position is required here, unlike link, which may be null.
 */
data class DeepLinkStartEvent(
    @c_2("position")
    val position: String,
    @c_2("link")
    val link: String?,
) : EventTrace("task_rd_tech_deeplink_start")
