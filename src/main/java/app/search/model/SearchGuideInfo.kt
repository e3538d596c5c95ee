/*
 * Gson model for search guidance: recommended books, suggested words and placeholder words, each
 * list left null when absent.
 */
package app.search.model

import com.google.gson.annotations.SerializedName

data class SearchGuideInfo(
        @SerializedName("books")
        val searchRecList: List<SearchRecItem>? = null,
        @SerializedName("words")
        val searchWordsList: List<SearchWordsItem>? = null,
        @SerializedName("placeholder")
        val searchPlaceList: List<SearchPlaceItem>? = null
)
