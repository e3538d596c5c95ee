/*
 * Wraps a PayMethod with its display position, cashier id and mark flag for the payment UI. As an
 * Exposable, it adds payment fields to tracking events. In its parcel, the nested PayMethod comes
 * first and these extra fields follow.
 */
package com.torbedor.valrovel.vip.model

import android.os.Parcel
import android.os.Parcelable
import app.exposure.ExposeTrack
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent

data class PayMethodUI(
    val data: PayMethod,
    var paymentMethodNumber: Int = 1,
    var cashierId: String = "",
    var mark: Boolean = false
) : Parcelable, ExposeTrack.Exposable {
    /**
     * Not written to the parcel, so an unparceled copy always starts unexposed.
     */
    override var isExposed: Boolean = false

    /**
     * Does nothing when extra is null and always returns false. It passes the pay type and count
     * as strings.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, extra: JSONObject?): Boolean {
        extra?.run {
            putIfAbsent("payment_method_id", data.payType.toString())
            putIfAbsent("payment_method_name", data.payMethodName)
            putIfAbsent("payment_method_number", paymentMethodNumber.toString())
            putIfAbsent("cashier_id", cashierId)
        }
        return false
    }

    /**
     * Reads the nested PayMethod first because writeToParcel writes it before the wrapper fields.
     * Any nonzero int restores mark as true.
     */
    private constructor(parcel: Parcel) : this(
        PayMethod.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayMethodUI> = UiParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.writeToParcel(dest, flags)
        dest.writeInt(paymentMethodNumber)
        dest.writeString(cashierId)
        dest.writeInt(if (mark) 1 else 0)
    }

    class UiParcelCreator : Parcelable.Creator<PayMethodUI> {
        override fun createFromParcel(source: Parcel): PayMethodUI {
            return PayMethodUI(source)
        }

        override fun newArray(size: Int): Array<PayMethodUI?> {
            return arrayOfNulls(size)
        }
    }
}
