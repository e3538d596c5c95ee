/*
 * Holds a wallet balance snapshot parsed by Gson: the user, the account type and three nullable
 * balances. The JSON key "voucher" fills the bonus property.
 */
package app.points

import com.google.gson.annotations.SerializedName

data class WalletBalanceInfo(
    @SerializedName("user_name")
    val userName: String? = null,
    @SerializedName("account_type")
    val accountType: Int = 0,
    @SerializedName("read_coin")
    val readCoin: ReadCoin? = null,
    @SerializedName("voucher")
    val bonus: Bonus? = null,
    @SerializedName("points")
    val points: Points? = null
) {
    /**
     * Prints all five properties in constructor order and must be updated by hand when a field is
     * added.
     */
    override fun toString(): String {
        return "WalletBalanceInfo(userName=$userName, accountType=$accountType, readCoin=$readCoin, bonus=$bonus, points=$points)"
    }
}
