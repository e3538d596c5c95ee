/*
 * Analytics event carrying one nullable result string, which Gson writes under the key result;
 * toString replaces the data-class default with a fixed label.
 */
package analytics2

import app.event2.EventTrace

import com.google.gson.annotations.SerializedName

data class AttributionResultEvent(
    @SerializedName("result")
    val result: String?,
) : EventTrace("task_rd_tech_af_attribution_result") {
    override fun toString(): String = "AFAttributionResult(result=$result)"
}
