/*
 * One Gson-parsed suggestion entry with type, word and res_id fields, each nullable.
 */
package app.search.model

import com.google.gson.annotations.SerializedName

data class SearchSugItem(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("word")
    var word: String? = null,
    @SerializedName("res_id")
    var resId: String? = null
)
