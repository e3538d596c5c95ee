/*
 * Gson model pairing a query word with its list of suggestion entries.
 */
package app.search.model

import com.google.gson.annotations.SerializedName

data class SearchSugInfo(
    @SerializedName("word")
    var word: String? = null,
    @SerializedName("suggest")
    var searchSugList: List<SearchSugItem>? = null
)
