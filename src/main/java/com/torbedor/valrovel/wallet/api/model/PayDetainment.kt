/*
 * Pairs a payment gear with its pop-up attributes for a payment-retention offer and passes them
 * between components as a Parcelable. writeToParcel writes the gear as a nested Parcelable, then
 * the attribute behind a 0/1 presence flag, then the scheme id. createFromParcel reads them in
 * that exact order.
 */
package com.torbedor.valrovel.wallet.api.model

import android.os.Parcel
import android.os.Parcelable
import com.torbedor.valrovel.vip.model.PayGear
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PayDetainment(
    @SerializedName("gear_info")
    val gear: PayGear?,
    @SerializedName("pop_attribute")
    val attribute: PayDetainmentAttribute?,
    /**
     * 支付挽留挡位方案ID 默认空字符串
     */
    @Expose(deserialize = false, serialize = false)
    var schemeId: String? = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayDetainment> {
            override fun createFromParcel(parcel: Parcel) = PayDetainment(
                parcel.readParcelable(PayDetainment::class.java.classLoader),
                if (parcel.readInt() == 0) null else {
                    PayDetainmentAttribute.CREATOR.createFromParcel(parcel)
                },
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<PayDetainment?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(gear, flags)
        // A 0 means no attribute and a 1 means its fields follow, which createFromParcel checks
        // before it reads them. For example, a null attribute writes only 0 before schemeId.
        if (attribute == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            attribute.writeToParcel(parcel, flags)
        }
        // schemeId is written even when null, and readString gives null back, so a null scheme id
        // survives the round trip.
        parcel.writeString(schemeId)
    }
}
