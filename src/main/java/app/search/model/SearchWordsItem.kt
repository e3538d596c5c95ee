package app.search.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * style falls back to 0 when not set; word may stay null.
 */
data class SearchWordsItem(
    @c_2("word")
    val word: String? = null,
    @c_2("style")
    val style: Int = 0
)
