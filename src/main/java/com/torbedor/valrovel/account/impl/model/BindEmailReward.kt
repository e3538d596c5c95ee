/*
 * Bonus and point amounts of a reward, mapped from JSON fields by Gson and passable as a
 * Parcelable.
 */
package com.torbedor.valrovel.account.impl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class BindEmailReward(
    @SerializedName("bonus_amount")
    val bonus: Int = 0,
    @SerializedName("points_amount")
    val points: Int = 0
) : Parcelable {

}
