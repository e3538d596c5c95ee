package app.search.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * word defaults to null and style to 0 when not supplied.
 */
data class SearchPlaceItem(
        @c_2("word")
        val word: String? = null,
        @c_2("style")
        val style: Int = 0
)
