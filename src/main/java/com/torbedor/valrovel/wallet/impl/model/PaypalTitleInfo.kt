package com.torbedor.valrovel.wallet.impl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Coins and bonus of the gear, shown as "coins + bonus" in the title row.
 */
@Parcelize
data class PaypalTitleInfo(
    val coinAmount: String? = null,
    val bonusAmount: String? = null,
) : Parcelable
