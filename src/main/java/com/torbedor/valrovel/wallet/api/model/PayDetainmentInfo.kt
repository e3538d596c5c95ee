/*
 * Holds three optional PayDetainment values that Gson reads from the JSON keys shown, and carries
 * them through an Android Parcel. writeToParcel handles the fields in the order inRead, outRead,
 * launch. For each one it writes an int flag, 0 for null or 1 for present, and then the nested
 * value. CREATOR reads them back in the same order.
 */
package com.torbedor.valrovel.wallet.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PayDetainmentInfo(
  @SerializedName("in_app_retention")
  val inRead: PayDetainment?,
  @SerializedName("out_app_retention")
  val outRead: PayDetainment?,
  @SerializedName("start_app_retention")
  val launch: PayDetainment?,
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(
    out: Parcel,
    flags: Int,
  ) {
    // The flag comes before the nested data so the reader can tell whether to call
    // PayDetainment.CREATOR. Reordering these blocks needs the same change in createFromParcel.
    if (inRead == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      inRead.writeToParcel(out, flags)
    }
    if (outRead == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      outRead.writeToParcel(out, flags)
    }
    if (launch == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      launch.writeToParcel(out, flags)
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<PayDetainmentInfo> {
      override fun createFromParcel(parcel: Parcel) =
        PayDetainmentInfo(
          if (parcel.readInt() == 0) {
            null
          } else {
            PayDetainment.CREATOR.createFromParcel(parcel)
          },
          if (parcel.readInt() == 0) {
            null
          } else {
            PayDetainment.CREATOR.createFromParcel(parcel)
          },
          if (parcel.readInt() == 0) {
            null
          } else {
            PayDetainment.CREATOR.createFromParcel(parcel)
          },
        )

      override fun newArray(size: Int) = arrayOfNulls<PayDetainmentInfo?>(size)
    }
  }
}
