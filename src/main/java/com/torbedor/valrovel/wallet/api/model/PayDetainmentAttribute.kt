/*
 * Holds the settings of a payment-retention pop-up: its type, limit, countdown, payment type,
 * method name, optional token and auto-pay value. It is parsed from JSON and passed between
 * components as a Parcelable. writeToParcel and createFromParcel handle the seven fields in the
 * same order, and PayDetainment writes this object right after its own presence flag.
 */
package com.torbedor.valrovel.wallet.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PayDetainmentAttribute(
    @SerializedName("retention_type")
    val gearType: String = "",
    @SerializedName("pop_limit")
    val limit: Int,
    @SerializedName("pop_count_down")
    val countDown: Int,
    @SerializedName("recharge_type")
    val payType: Int,
    @SerializedName("pay_method")
    val payMethodName: String = "",
    @SerializedName("pay_token")
    val payMethodToken: String? = null,
    @SerializedName("auto_pay")
    val autoPay: Int = 0,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayDetainmentAttribute> {
            // gearType and payMethodName are read with !! because they are non-null, while
            // payMethodToken is read as nullable, so a null token comes back as null.
            override fun createFromParcel(parcel: Parcel) = PayDetainmentAttribute(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
            )

            override fun newArray(size: Int): Array<PayDetainmentAttribute?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gearType)
        parcel.writeInt(limit)
        parcel.writeInt(countDown)
        parcel.writeInt(payType)
        parcel.writeString(payMethodName)
        parcel.writeString(payMethodToken)
        parcel.writeInt(autoPay)
    }
}
