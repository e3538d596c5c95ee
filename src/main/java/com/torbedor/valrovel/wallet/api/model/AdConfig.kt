/*
 * Holds one ad reward entry, parsed from JSON by the Gson field names and passed between Android
 * components as a Parcelable. writeToParcel writes the seven fields in declaration order, and
 * CREATOR reads them back in that same order, so the two lists must change together.
 */
package com.torbedor.valrovel.wallet.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdConfig(
    @SerializedName("ad_id")
    val adId: String,
    @SerializedName("bonus_amount")
    val bonusAmount: Long,
    @SerializedName("points_amount")
    val pointsAmount: Long,
    @SerializedName("task_type")
    val taskType: String,
    @SerializedName("task_id")
    val taskId: String,
    @SerializedName("behavior")
    val behavior: String,
    @SerializedName("position")
    val position: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdConfig> {
            // Each string is read with !!, so reading fails if a parcel holds a null where a
            // string is expected; parcels written by writeToParcel never do, because every
            // property is non-null.
            override fun createFromParcel(parcel: Parcel) = AdConfig(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(), parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<AdConfig?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(adId)
        parcel.writeLong(bonusAmount)
        parcel.writeLong(pointsAmount)
        parcel.writeString(taskType)
        parcel.writeString(taskId)
        parcel.writeString(behavior)
        parcel.writeString(position)
    }
}
