package app.search.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * The list defaults to empty, yet stays nullable and reassignable.
 */
data class SearchResultInfo(
        @c_2("books")
        var searchResultList: List<SearchResultItem>? = emptyList(),
        @c_2("page")
        val pageInfo: PageInfo? =null,
        @c_2("suggest_books")
        val searchRecList: List<SearchRecItem>? = null
)
