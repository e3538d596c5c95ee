package com.torbedor.valrovel.wallet.impl.model

import android.os.Parcelable
import com.torbedor.valrovel.vip.model.VipStage
import kotlinx.parcelize.Parcelize

/**
 * One row of the VIP auto-pay dialog. type 1 price, 2 a VIP stage (with the pay type that prices
 * it), 3 the clause text, 4 the auto-pay hint.
 */
@Parcelize
data class AutoPayVipInfo(
    val type: Int,
    val payType: Int = -1,
    val vipStage: VipStage? = null,
    val clauseText: String = "",
    val autoPayToastText: String = "",
) : Parcelable {
    // ClauseAdapter shows the clause row's text.
    val clause: String
        get() = clauseText

    // EmailAdapter shows the auto-pay hint row's text.
    val email: String
        get() = autoPayToastText
}
