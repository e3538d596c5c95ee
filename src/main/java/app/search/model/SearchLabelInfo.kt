/*
 * Gson model pairing an optional title with a list of label strings.
 */
package app.search.model

import com.google.gson.annotations.SerializedName

data class SearchLabelInfo(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("list")
    val searchLabelList: List<String>? = null
) {
}
