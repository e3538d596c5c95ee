package com.torbedor.valrovel.account.impl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both amounts default to 0 when the object is built without arguments.
 */
@Parcelize
data class BindEmailReward(
    @c_2("bonus_amount")
    val bonus: Int = 0,
    @c_2("points_amount")
    val points: Int = 0
) : Parcelable {

}
