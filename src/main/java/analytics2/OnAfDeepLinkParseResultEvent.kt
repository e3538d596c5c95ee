/*
 * Analytics event for the outcome of parsing a deep link. Only result is required, and every other
 * field defaults to null, so callers fill in just what they have. Each property is written under
 * its own Gson key.
 */
package analytics2

import app.event2.EventTrace

import com.google.gson.annotations.SerializedName

data class OnAfDeepLinkParseResultEvent(
    @SerializedName("result")
    val result: String,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("error")
    val error: String? = null,

    @SerializedName("result_json")
    val resultJson: String? = null,
    @SerializedName("link_json")
    val linkJson: String? = null,
    @SerializedName("exception")
    val exception: String? = null,
) : EventTrace("task_rd_tech_af_parse_result") {
    /**
     * This toString lists all seven fields by hand, so a new property must be added here as well
     * to show up in it.
     */
    override fun toString(): String =
        "OnAFDeepLinkParseResult(result=$result, link=$link, status=$status, error=$error" +
            ", resultJson=$resultJson, linkJson=$linkJson, exception=$exception)"
}
