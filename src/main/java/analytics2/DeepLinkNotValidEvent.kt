package analytics2

import app.event2.EventTrace

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only reason is non-null; position and link may be absent.
 */
data class DeepLinkNotValidEvent(
    @c_2("position")
    val position: String?,
    @c_2("link")
    val link: String?,
    @c_2("reason")
    val reason: String,
) : EventTrace("task_rd_tech_deeplink_not_valid")
