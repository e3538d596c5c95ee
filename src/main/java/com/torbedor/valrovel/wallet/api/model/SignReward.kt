/*
 * Pairs a bonus amount and a points amount, both longs, that Gson reads from JSON and that can be
 * passed through a Parcel.
 */
package com.torbedor.valrovel.wallet.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SignReward(
  @SerializedName("bonus_amount")
  val bonusAmount: Long,
  @SerializedName("points_amount")
  val pointsAmount: Long,
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SignReward> {
      override fun createFromParcel(source: Parcel): SignReward {
        return SignReward(
          source.readLong(),
          source.readLong()
        )
      }

      override fun newArray(size: Int): Array<SignReward?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * bonusAmount is written before pointsAmount to match the two readLong calls in
   * createFromParcel. Swapping either side would swap the values.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(bonusAmount)
    out.writeLong(pointsAmount)
  }
}
