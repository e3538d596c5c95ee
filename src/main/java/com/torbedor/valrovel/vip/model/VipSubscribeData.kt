/*
 * Describes a subscription offer, mapped from JSON by Gson, with its scheme id, price, currency,
 * mark text and button text, and copies all five as strings through a Parcel.
 */
package com.torbedor.valrovel.vip.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipSubscribeData(
        @SerializedName("scheme_id")
        val schemeId: String,
        @SerializedName("trade_amount")
        var tradeAmount: String? = null,
        @SerializedName("trade_currency")
        val tradeCurrency: String? = null,
        @SerializedName("mark_str")
        val markStr: String = "",
        @SerializedName("button_str")
        val btnStr: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is fixed and shared with SubscribeDataCreator; VipEntranceData nests this
     * block right after its presence marker.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(schemeId)
        out.writeString(tradeAmount)
        out.writeString(tradeCurrency)
        out.writeString(markStr)
        out.writeString(btnStr)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipSubscribeData> = SubscribeDataCreator()
    }

    class SubscribeDataCreator : Parcelable.Creator<VipSubscribeData> {

        override fun createFromParcel(parcel: Parcel): VipSubscribeData {
            // The non-null fields schemeId, markStr and btnStr fall back to "" when read as null,
            // while price and currency keep null.
            return VipSubscribeData(parcel.readString().orEmpty(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString().orEmpty(),
                    parcel.readString().orEmpty())
        }

        override fun newArray(size: Int): Array<VipSubscribeData?> {
            return arrayOfNulls(size)
        }
    }
}
