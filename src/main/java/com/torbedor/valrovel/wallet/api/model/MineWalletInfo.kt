/*
 * Groups the subscribe, recharge and wallet sections of a wallet payload; each starts as a new
 * default instance but stays nullable and mutable.
 */
package com.torbedor.valrovel.wallet.api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class MineWalletInfo(
    @SerializedName("subscribe")
    var subscribe: Subscribe? = Subscribe(),
    @SerializedName("recharge")
    var recharge: Recharge? = Recharge(),
    @SerializedName("wallet")
    var wallet: Wallet? = Wallet()
) : Serializable
