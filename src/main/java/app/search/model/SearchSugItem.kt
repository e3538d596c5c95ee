package app.search.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is a nullable string, resId included, so it is not numeric.
 */
data class SearchSugItem(
    @c_2("type")
    var type: String? = null,
    @c_2("word")
    var word: String? = null,
    @c_2("res_id")
    var resId: String? = null
)
