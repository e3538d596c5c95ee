/*
 * Holds book and user values for chapter charging, filled by Gson from the JSON keys given in each
 * @SerializedName.
 */
package app.payment2

import com.google.gson.annotations.SerializedName

/**
 * The VIP flags and the money amounts stay Strings as received, so callers must convert them
 * before any boolean or numeric use.
 */
data class ChargingInfo(
       @SerializedName("id") val booId: String,
       @SerializedName("name") val bookName: String,
       @SerializedName("book_status") val bookStatus: Int,
       @SerializedName("chapter_begin") val chapterBegin: Int,
       @SerializedName("is_vip_book") val isVipBook: String,
       @SerializedName("is_vip_user") val isVipUser: String,
       @SerializedName("unbuy_count") val unBuyCount: Int,
       @SerializedName("virtual_money_amount") val virtualMoneyAmount: String,
       @SerializedName("voucher_amount") val voucherAmount: String
)
