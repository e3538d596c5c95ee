/*
 * Moves a notification's image, title and body, all nullable, through a Parcel. writeToParcel
 * writes them in constructor order, and PushNotificationDataCreator reads them back in that same
 * order.
 */
package com.torbedor.valrovel.push.api

import android.os.Parcel
import android.os.Parcelable

data class PushNotificationData(var image: String?, var title: String?, var body: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order image, title, body must stay in step with the three readString calls in
        // createFromParcel.
        out.writeString(image)
        out.writeString(title)
        out.writeString(body)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushNotificationData> = PushNotificationDataCreator()

    }

    class PushNotificationDataCreator : Parcelable.Creator<PushNotificationData> {
        override fun createFromParcel(parcel: Parcel): PushNotificationData {
            return parcel.run {
                PushNotificationData(readString(), readString(), readString())
            }
        }

        override fun newArray(size: Int): Array<PushNotificationData?> {
            // Returns an array of nulls of the requested size, which the framework fills itself.
            return Array(size) { null }
        }
    }
}
