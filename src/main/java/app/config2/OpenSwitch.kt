/*
 * Holds remote switch values that Gson reads from JSON. The field annotation maps each JSON key
 * onto a Kotlin property, so property names can differ from their keys.
 */
package app.config2

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every switch is a nullable String that defaults to null, so callers must handle absence and
 * parse the text themselves.
 */
data class OpenSwitch(
    @field:JsonKey("price_line")
    val priceLine: String? = null,
    @field:JsonKey("positive_review_popup")
    val positiveReviewPopup: String? = null,
    @field:JsonKey("auth_android_v1")
    val forceRegisterAccountIgnoreLocalAccount: String? = null,
    @field:JsonKey("putin_style")
    val putInStyle: String? = null,
    @field:JsonKey("tech_log_android")
    val techLog: String? = null,
    @field:JsonKey("open_book_android")
    val openDownloadBook: String? = null,
    @field:JsonKey("read_ad_android")
    val readAdId: String? = null,
    @field:JsonKey("audit")
    val audit: String? = null,
    @field:JsonKey("paypal_sign_pop_short")
    val vipCancelShort: String? = null,
    @field:JsonKey("paypal_sign_pop_long")
    val vipCancelLong: String? = null

)
