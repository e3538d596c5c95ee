package com.torbedor.valrovel.wallet.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Desc 钱包信息
 */
data class Wallet(
    @SerializedName("readcoin")
    var readCoin: Int? = 0,
    @SerializedName("voucher")
    var voucher: Int? = 0,
    @SerializedName("points")
    var points: Int? = 0,
    @SerializedName("last_conversion_bonus")
    var lastConversionBonus: Int? = 0,
    @SerializedName("conversion_time")
    var conversionTime: Long? = 0,
    @SerializedName("min_points")
    var minPoints: Int? = 0
) : Serializable
