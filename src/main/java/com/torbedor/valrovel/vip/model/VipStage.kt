/*
 * Holds one priced subscription stage, mapped from JSON by Gson, and copies its four strings
 * through a Parcel in a fixed order.
 */
package com.torbedor.valrovel.vip.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipStage(
        @SerializedName("trade_amount")
        var tradeAmount: String? = null,
        @SerializedName("trade_currency")
        val tradeCurrency: String? = null,
        @SerializedName("cycle_str")
        val cycleStr: String,
        @SerializedName("content")
        val content: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is tradeAmount, tradeCurrency, cycleStr, content; StageCreator reads in the same
     * order, so reordering either side shifts every field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tradeAmount)
        out.writeString(tradeCurrency)
        out.writeString(cycleStr)
        out.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipStage> = StageCreator()
    }

    class StageCreator : Parcelable.Creator<VipStage> {
        override fun createFromParcel(parcel: Parcel): VipStage {
            // A null read becomes "" for cycleStr and content, which are non-null, while
            // tradeAmount and tradeCurrency stay nullable.
            return VipStage(parcel.readString(), parcel.readString(), parcel.readString() ?: "", parcel.readString() ?: "")

        }

        override fun newArray(size: Int): Array<VipStage?> {
            return arrayOfNulls(size)
        }
    }
}
