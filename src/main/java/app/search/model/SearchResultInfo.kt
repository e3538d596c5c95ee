/*
 * Gson model of one search results page with result books, paging data and suggested books, where
 * searchResultList is mutable and defaults to empty.
 */
package app.search.model

import com.google.gson.annotations.SerializedName

data class SearchResultInfo(
        @SerializedName("books")
        var searchResultList: List<SearchResultItem>? = emptyList(),
        @SerializedName("page")
        val pageInfo: PageInfo? =null,
        @SerializedName("suggest_books")
        val searchRecList: List<SearchRecItem>? = null
)
