package analytics2

import app.event2.EventTrace

import com.google.gson.annotations.SerializedName as c_2

/**
 * The result property is annotated with launch_info, not result.
 */
data class AttributionResultFailedEvent(
    @c_2("launch_info")
    val result: String?,
) : EventTrace("task_rd_tech_af_conversion_failed") {
    override fun toString(): String = "AFAttributionResultFiled(result=$result)"
}
