/*
 * Gson model of a paging cursor, with both fields kept as nullable strings.
 */
package app.points

import com.google.gson.annotations.SerializedName

data class Page(
    @SerializedName("last_rank")
    val last_rank: String? = null,
    @SerializedName("has_next")
    val has_next: String? = null
)
