/*
 * Holds one text in three languages, keyed in JSON by EN-US, KO and TH.
 */
package app.config2

import com.google.gson.annotations.SerializedName as JsonKey

data class ReviewDialogLan(
    @field:JsonKey("EN-US")
    val en: String? = null,
    @field:JsonKey("KO")
    val ko: String? = null,
    @field:JsonKey("TH")
    val th: String? = null
)
