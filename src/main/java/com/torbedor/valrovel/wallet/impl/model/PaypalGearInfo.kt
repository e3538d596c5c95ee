package com.torbedor.valrovel.wallet.impl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The gear's price text, already formatted in the payer's currency.
 */
@Parcelize
data class PaypalGearInfo(
    val price: String,
) : Parcelable
