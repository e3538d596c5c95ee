package analytics2

import app.event2.EventTrace

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only result is required; every other field defaults to null, so callers pass what they have.
 */
data class OnAfDeepLinkParseResultEvent(
    @c_2("result")
    val result: String,
    @c_2("link")
    val link: String? = null,
    @c_2("status")
    val status: String? = null,
    @c_2("error")
    val error: String? = null,

    @c_2("result_json")
    val resultJson: String? = null,
    @c_2("link_json")
    val linkJson: String? = null,
    @c_2("exception")
    val exception: String? = null,
) : EventTrace("task_rd_tech_af_parse_result") {
    /**
     * Lists all seven fields under the OnAFDeepLinkParseResult label.
     */
    override fun toString(): String =
        "OnAFDeepLinkParseResult(result=$result, link=$link, status=$status, error=$error" +
            ", resultJson=$resultJson, linkJson=$linkJson, exception=$exception)"
}
