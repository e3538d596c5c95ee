/*
 * Gson model for one placeholder word, with an integer style defaulting to zero.
 */
package app.search.model

import com.google.gson.annotations.SerializedName

data class SearchPlaceItem(
        @SerializedName("word")
        val word: String? = null,
        @SerializedName("style")
        val style: Int = 0
)
