package com.torbedor.valrovel.account.impl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as c_2

@Parcelize
data class BindEmailState(
    @c_2("is_bind")
    val isBind: Boolean = false,
    @c_2("activity_status")
    val taskState: String = "0",
    @c_2("task_id")
    val taskId: String = "",
    @c_2("bonus_amount")
    val bonus: Int = 0,
    @c_2("points_amount")
    val points: Int = 0
) : Parcelable {
    /**
     * Expected taskState values; the default "0" matches neither, so it means neither state.
     */
    companion object {
        const val NOT_GOT_REWARD = "1"
        const val GOT_REWARD = "2"
    }
}
