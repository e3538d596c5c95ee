package com.torbedor.valrovel.wallet.impl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the coin pay dialog. type 1 the coin title, 2 the priced gear, 4 the auto-pay hint
 * (user).
 */
@Parcelize
data class PaypalInfo(
    val type: Int,
    var title: PaypalTitleInfo? = null,
    var gear: PaypalGearInfo? = null,
    var user: String? = null,
) : Parcelable
