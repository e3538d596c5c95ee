package app.search.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every list defaults to null, so callers must check before iterating.
 */
data class SearchGuideInfo(
        @c_2("books")
        val searchRecList: List<SearchRecItem>? = null,
        @c_2("words")
        val searchWordsList: List<SearchWordsItem>? = null,
        @c_2("placeholder")
        val searchPlaceList: List<SearchPlaceItem>? = null
)
