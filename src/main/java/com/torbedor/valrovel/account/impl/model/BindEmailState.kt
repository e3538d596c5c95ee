/*
 * Holds whether an email is bound plus the task's id, status code and reward amounts, parsed by
 * Gson and parcelable.
 */
package com.torbedor.valrovel.account.impl.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class BindEmailState(
    @SerializedName("is_bind")
    val isBind: Boolean = false,
    @SerializedName("activity_status")
    val taskState: String = "0",
    @SerializedName("task_id")
    val taskId: String = "",
    @SerializedName("bonus_amount")
    val bonus: Int = 0,
    @SerializedName("points_amount")
    val points: Int = 0
) : Parcelable {
    /**
     * Status codes for taskState; its default "0" matches neither of them.
     */
    companion object {
        const val NOT_GOT_REWARD = "1"
        const val GOT_REWARD = "2"
    }
}
