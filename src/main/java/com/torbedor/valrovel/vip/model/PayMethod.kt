/*
 * Holds one payment option parsed from JSON through Gson field names, including its icons,
 * auto-pay setting, token and three lists of gears. It also moves through an Android Parcel in a
 * fixed field order. The private Parcel constructor reads fields in the same order that
 * writeToParcel writes them, so any field added or moved must change both together. CREATOR is
 * also used by PayMethodGroup and PayMethodUI to read PayMethod items nested inside their own
 * parcels.
 */
package com.torbedor.valrovel.vip.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PayMethod(
    @SerializedName("max_ratio")
    val maxRatio: Int = 0,
    @SerializedName("sub_pay_method")
    val payMethodName: String? = null,
    @SerializedName("img_url")
    val payMethodUrl: String? = null,
    @SerializedName("img_url_dark")
    val payMethodUrlDark: String? = null,
    @SerializedName("recharge_type")
    val payType: Int = -1,
    @SerializedName("auto_pay")
    val autoPay: Int = NOT_AUTO_PAY,
    @SerializedName("show_content")
    val autoPayDialogText: String = "",
    @SerializedName("pay_token")
    val payMethodToken: String? = null,
    @SerializedName("gear_recharge")
    val rechargeList: List<String>? = null,
    @SerializedName("gear_coinpack")
    val coinPackList: List<String>? = null,
    @SerializedName("gear_vip")
    val vipList: List<String>? = null
) : Parcelable {

    // For VIP only the VIP gears count; otherwise any non-empty gear list is enough.
    fun atLeastOneGear(isVip: Boolean = false): Boolean {
        if (isVip) {
            // With isVip, only vipList counts: rechargeList ["a"] with an empty vipList still
            // returns false.
            if (vipList.isNullOrEmpty()) return false
        } else {
            // Without isVip, any one non-empty list passes, such as coinPackList ["x"] with the
            // other two null.
            if (rechargeList.isNullOrEmpty() && vipList.isNullOrEmpty() && coinPackList.isNullOrEmpty()) return false
        }
        return true
    }


    /**
     * Mirrors writeToParcel's order of eleven values. The !! on autoPayDialogText holds because
     * writeToParcel writes a non-null string at that position, but a parcel written in another
     * layout would throw here.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    )

    companion object {
        const val INVALID_PAY_TYPE = -1
        const val SINGLE_PAY_METHOD = 0
        const val ALL_PAY_METHOD = 1

        const val AUTO_PAY = 1
        const val NOT_AUTO_PAY = 0

        // @JvmField exposes CREATOR as a static field, which the Android Parcelable framework
        // looks up by that name.
        @JvmField
        val CREATOR: Parcelable.Creator<PayMethod> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(maxRatio)
        dest.writeString(payMethodName)
        dest.writeString(payMethodUrl)
        dest.writeString(payMethodUrlDark)
        dest.writeInt(payType)
        dest.writeInt(autoPay)
        dest.writeString(autoPayDialogText)
        dest.writeString(payMethodToken)
        // A null list is written as null and comes back null from createStringArrayList, so null
        // and empty gear lists stay distinct after a round trip.
        dest.writeStringList(rechargeList)
        dest.writeStringList(coinPackList)
        dest.writeStringList(vipList)
    }

    class ParcelCreator : Parcelable.Creator<PayMethod> {
        override fun createFromParcel(source: Parcel): PayMethod {
            return PayMethod(source)
        }

        override fun newArray(size: Int): Array<PayMethod?> {
            return arrayOfNulls(size)
        }
    }
}
