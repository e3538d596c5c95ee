package com.torbedor.valrovel.account.impl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as c_2

/**
 * gift is nullable and has no default, so callers must handle null.
 */
@Parcelize
data class BindEmailRewardNet(
    @c_2("gift")
    val gift: BindEmailReward?
) : Parcelable {
}
