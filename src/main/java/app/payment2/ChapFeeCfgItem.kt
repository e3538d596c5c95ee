/*
 * Holds one batch purchase option for chapters, filled by Gson from the snake_case JSON keys named
 * in each @SerializedName.
 */
package app.payment2

import com.google.gson.annotations.SerializedName

/**
 * Prices and counts are Ints, and discount is a Float kept beside a separate discountType string.
 */
data class ChapFeeCfgItem(
    @SerializedName("id") val id: Int,
    @SerializedName("count") val count: Int,
    @SerializedName("discount") val discount: Float,
    @SerializedName("discount_type") val discountType: String,
    @SerializedName("is_enough") val isEnough: Boolean,
    @SerializedName("token") val token: String,
    @SerializedName("original_price") val originalPrice: Int,
    @SerializedName("price") val price: Int,
    @SerializedName("max_download_chapter_id") val maxDownloadChapterId: Int
)
