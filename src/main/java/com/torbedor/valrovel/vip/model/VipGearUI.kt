/*
 * Extends a payment gear item with UI state for a pay detainment prompt: whether the prompt shows,
 * whether its countdown shows, and the time it expires.
 */
package com.torbedor.valrovel.vip.model

import android.os.Parcel
import android.os.Parcelable
import app.pay2.PayGearItem

class VipGearUI() : PayGearItem(), Parcelable {


    var showPayDetainment = false
    var showPayDetainmentCountDown = false
    /**
     * Stays zero until onPayDetainment stores an expiry.
     */
    var payDetainmentTime: Long = 0

    fun onPayDetainment(expireTime: Long) {
        showPayDetainment = true
        showPayDetainmentCountDown = true
        payDetainmentTime = expireTime
    }

    /**
     * Clears only the prompt flag; showPayDetainmentCountDown and payDetainmentTime keep their
     * last values until the next onPayDetainment call.
     */
    fun removePayDetainment() {
        showPayDetainment = false
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        //TODO 实现Parcelable
        out.writeInt(1)
    }


    class GearUICreator : Parcelable.Creator<VipGearUI> {
        override fun createFromParcel(parcel: Parcel): VipGearUI {
            return VipGearUI().apply {
                parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<VipGearUI?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipGearUI> = GearUICreator()
    }
}
