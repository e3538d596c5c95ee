/*
 * Carries a list of payment-method items, two display flags and an optional single item across a
 * Parcel, and serves as an exposure-tracking target. writeToParcel writes the item count, each
 * item, both flags as ints and then single; createFromParcel reads them back in exactly that
 * order, so the two must change together.
 */
package com.torbedor.valrovel.wallet.impl.model.ui

import android.os.Parcel
import android.os.Parcelable
import com.torbedor.valrovel.vip.model.PayMethodUI
import app.exposure.ExposeTrack
import org.json.JSONObject
import tracking.Trackable

data class PayMethodListUI(
    val data: MutableList<PayMethodUI>,
    val isDark: Boolean,
    val fromSub: Boolean,
    val single: PayMethodUI?,
) : Parcelable, ExposeTrack.Trackable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(if (isDark) 1 else 0)
        parcel.writeInt(if (fromSub) 1 else 0)
        // single may be null here; it is written last, so it is read last after both flags.
        parcel.writeParcelable(single, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns false for every event, so this object itself never claims a tracking event.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, jsonObject: JSONObject?): Boolean {
        return false
    }

    /**
     * isExposed is not written to the parcel, so a recreated instance always starts at false.
     */
    override var isExposed: Boolean = false

    companion object CREATOR : Parcelable.Creator<PayMethodListUI> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PayMethodListUI {
            val size = parcel.readInt()
            val list = ArrayList<PayMethodUI?>(size)
            repeat(size) {
                // Reads one item for each counted entry; for example a count of 3 reads three
                // parcelables before the flag ints.
                list.add(parcel.readParcelable(PayMethodListUI::class.java.classLoader))
            }
            return PayMethodListUI(
                list as MutableList<PayMethodUI>,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable(PayMethodListUI::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<PayMethodListUI?> {
            return arrayOfNulls(size)
        }
    }
}
