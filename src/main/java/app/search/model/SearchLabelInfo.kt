package app.search.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Title and label list both default to null; check before use.
 */
data class SearchLabelInfo(
    @c_2("title")
    val title: String? = null,
    @c_2("list")
    val searchLabelList: List<String>? = null
) {
}
