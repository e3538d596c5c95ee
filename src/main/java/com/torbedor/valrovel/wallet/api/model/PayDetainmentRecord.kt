/*
 * Stores a user id, a type string and a time as a Parcelable. They are written as two strings and
 * then a long, and read back in that order.
 */
package com.torbedor.valrovel.wallet.api.model

import android.os.Parcel
import android.os.Parcelable

data class PayDetainmentRecord(
  val userId: String = "",
  val type: String = "pay_detainment_dialog_in_read",
  val time: Long = 0,
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(
    out: Parcel,
    flags: Int,
  ) {
    out.writeString(userId)
    out.writeString(type)
    out.writeLong(time)
  }

  companion object {
    @JvmField
    val CREATOR =
      object : Parcelable.Creator<PayDetainmentRecord> {
        override fun createFromParcel(parcel: Parcel): PayDetainmentRecord {
          // Both strings are asserted non-null with !!, so a null string in the parcel throws
          // here.
          return PayDetainmentRecord(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
          )
        }

        override fun newArray(size: Int): Array<PayDetainmentRecord?> {
          return arrayOfNulls(size)
        }
      }
  }
}
