package app.search.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so check searchSugList before iterating.
 */
data class SearchSugInfo(
    @c_2("word")
    var word: String? = null,
    @c_2("suggest")
    var searchSugList: List<SearchSugItem>? = null
)
