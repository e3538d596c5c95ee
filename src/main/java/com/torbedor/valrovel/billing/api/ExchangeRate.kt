/*
 * Carries a payment channel code and its exchange rate. Gson maps the two fields to the JSON keys
 * payment_channel and exchange_rate, and Parcelable lets the value pass between Android
 * components.
 */
package com.torbedor.valrovel.billing.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as SerializedKey

data class ExchangeRate(
    @SerializedKey("payment_channel")
    val payType: Int,

    @SerializedKey("exchange_rate")
    val rate: Float,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(payType)
        out.writeFloat(rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExchangeRate> {
        override fun createFromParcel(parcel: Parcel): ExchangeRate {
            // Reads the int and then the float, the same order writeToParcel writes them; if
            // either side changes that order, both fields come back wrong.
            return ExchangeRate(parcel.readInt(), parcel.readFloat())
        }

        override fun newArray(size: Int): Array<ExchangeRate?> {
            return arrayOfNulls(size)
        }
    }

}
