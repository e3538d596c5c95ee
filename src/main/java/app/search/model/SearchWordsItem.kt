/*
 * Gson model of one search word with an integer style value.
 */
package app.search.model

import com.google.gson.annotations.SerializedName

data class SearchWordsItem(
    @SerializedName("word")
    val word: String? = null,
    @SerializedName("style")
    val style: Int = 0
)
