/*
 * Holds the reward result for a retention offer, which Gson maps from has_gift, gift_time and
 * gift_amount, and passes it through a Parcel in that same field order.
 */
package com.torbedor.dialog.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BalanceDetainmentRewardBean(
    @SerializedName(value = "has_gift")
    val hasReward: Boolean,
    @SerializedName(value = "gift_time")
    val rewardTime: Long,
    @SerializedName(value = "gift_amount")
    val amount: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // The flag is stored as an int, 1 for true and 0 for false; createFromParcel turns any
            // nonzero value back into true, so the read order int, long, int must match.
            writeInt(if (hasReward) 1 else 0)
            writeLong(rewardTime)
            writeInt(amount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BalanceDetainmentRewardBean> = BalanceDetainmentRewardBeanCreator()
    }

    class BalanceDetainmentRewardBeanCreator : Parcelable.Creator<BalanceDetainmentRewardBean> {
        override fun createFromParcel(parcel: Parcel): BalanceDetainmentRewardBean =
            parcel.run {
                BalanceDetainmentRewardBean(this.readInt() != 0, this.readLong(), this.readInt())
            }

        override fun newArray(size: Int): Array<out BalanceDetainmentRewardBean?> {
            return arrayOfNulls(size)
        }
    }
}
