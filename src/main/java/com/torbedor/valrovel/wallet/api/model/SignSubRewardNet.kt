/*
 * Combines a long amount with an optional SignReward and an optional AdConfig, read by Gson and
 * parcelled. The amount is written first. Each optional value then gets an int flag, 0 for null or
 * 1 for present, followed by its own parcel data. CREATOR reads everything back in that same
 * sequence.
 */
package com.torbedor.valrovel.wallet.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SignSubRewardNet(
  @SerializedName("amount")
  val amount: Long,
  @SerializedName("sign")
  val sign: SignReward? = null,
  @SerializedName("ad_conf")
  val adConf: AdConfig? = null,
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SignSubRewardNet> {
      override fun createFromParcel(source: Parcel): SignSubRewardNet {
        // Each readInt consumes a flag written by writeToParcel. A zero yields null without
        // reading any more data, so the next flag stays aligned.
        return SignSubRewardNet(
          source.readLong(),
          if (source.readInt() == 0) null else
            SignReward.CREATOR.createFromParcel(source),
          if (source.readInt() == 0) null else
            AdConfig.CREATOR.createFromParcel(source)
        )
      }

      override fun newArray(size: Int): Array<SignSubRewardNet?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(amount)
    if (sign == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      sign.writeToParcel(out, flags)
    }
    if (adConf == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      adConf.writeToParcel(out, flags)
    }
  }
}
