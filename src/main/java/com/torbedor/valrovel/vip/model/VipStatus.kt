/*
 * Carries the VIP privilege status, deadline text and days to expiry from JSON via Gson, and
 * passes them through a Parcel as int, string, int.
 */
package com.torbedor.valrovel.vip.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipStatus(
        @SerializedName("privilege_status")
        val vipStatus: Int,
        @SerializedName("deadline")
        val deadline: String,
        @SerializedName("expire_day")
        val expireDays: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(vipStatus)
        out.writeString(deadline)
        out.writeInt(expireDays)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipStatus> = StatusCreator()
    }


    class StatusCreator : Parcelable.Creator<VipStatus> {

        override fun createFromParcel(parcel: Parcel): VipStatus {
            // Reads in write order; a null deadline string becomes "" because the field is
            // non-null, while both ints come back as written.
            return VipStatus(parcel.readInt(), parcel.readString() ?: "", parcel.readInt())
        }

        override fun newArray(size: Int): Array<VipStatus?> {
            return arrayOfNulls(size)
        }
    }
}
