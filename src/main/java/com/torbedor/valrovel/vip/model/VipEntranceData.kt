/*
 * Combines an optional VIP status and an optional subscription offer, mapped from JSON by Gson,
 * into one Parcelable that can carry either part as null and restore it.
 */
package com.torbedor.valrovel.vip.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipEntranceData(
        @SerializedName("privilege_info")
        val infoData: VipStatus? = null,
        @SerializedName("subscribe")
        val subscribeData: VipSubscribeData? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipEntranceData> = EntranceDataCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each part gets an int marker, 0 for null and 1 for present, followed by its own fields; no
     * status plus an offer yields 0, 1, then the offer's five strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (infoData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            infoData?.writeToParcel(out, flags)
        }
        if (subscribeData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            subscribeData?.writeToParcel(out, flags)
        }

    }

    class EntranceDataCreator : Parcelable.Creator<VipEntranceData> {

        override fun createFromParcel(parcel: Parcel): VipEntranceData {
            // Arguments evaluate left to right, so the status marker and body are read before the
            // offer's, mirroring the order in writeToParcel.
            return VipEntranceData(
                    if (parcel.readInt() == 0) null else VipStatus.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else VipSubscribeData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VipEntranceData?> {
            return arrayOfNulls(size)
        }
    }
}
