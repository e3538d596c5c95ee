/*
 * Analytics event whose property is named result but is written by Gson under the key launch_info,
 * so readers of the payload must look for that key.
 */
package analytics2

import app.event2.EventTrace

import com.google.gson.annotations.SerializedName

data class AttributionResultFailedEvent(
    @SerializedName("launch_info")
    val result: String?,
) : EventTrace("task_rd_tech_af_conversion_failed") {
    override fun toString(): String = "AFAttributionResultFiled(result=$result)"
}
