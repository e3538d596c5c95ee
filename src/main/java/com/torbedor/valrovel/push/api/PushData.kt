/*
 * Carries four nullable push fields across Android Parcel boundaries. writeToParcel writes them in
 * declaration order, and PushDataCreator reads them back in that same order through CREATOR.
 */
package com.torbedor.valrovel.push.api

import android.os.Parcel
import android.os.Parcelable

data class PushData(var pushId: String?,
                    var msgType: String?,
                    var routType: String?,
                    var scheme: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel, or the fields swap when
        // unparcelled; null strings round-trip as null.
        out.writeString(pushId)
        out.writeString(msgType)
        out.writeString(routType)
        out.writeString(scheme)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushData> = PushDataCreator()

    }

    class PushDataCreator : Parcelable.Creator<PushData> {
        override fun createFromParcel(parcel: Parcel): PushData {
            return parcel.run {
                PushData(readString(), readString(), readString(), readString())
            }
        }

        override fun newArray(size: Int): Array<PushData?> {
            return Array(size) { null }
        }
    }

}
