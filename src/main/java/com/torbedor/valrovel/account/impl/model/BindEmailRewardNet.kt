/*
 * Wraps a BindEmailReward under the JSON key "gift"; gift is null when the response omits it or
 * sends null.
 */
package com.torbedor.valrovel.account.impl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class BindEmailRewardNet(
    @SerializedName("gift")
    val gift: BindEmailReward?
) : Parcelable {
}
