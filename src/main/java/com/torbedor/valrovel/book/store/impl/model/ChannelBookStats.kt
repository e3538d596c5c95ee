/*
 * Holds a book's viewer count, with the same JSON mapping and Parcelable support as `ChannelBook`,
 * which writes it into its own parcel. The parcel carries one int. `viewerCountStr` turns the
 * count into a short label.
 */
package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChannelBookStats(
    @SerializedName(value = "viewer_count") val viewerCount: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(viewerCount)
    }

    class ChannelBookStatsCreator: Parcelable.Creator<ChannelBookStats> {
        override fun createFromParcel(source: Parcel): ChannelBookStats {
            return ChannelBookStats(source.readInt())
        }

        override fun newArray(size: Int): Array<ChannelBookStats?> {
            return arrayOfNulls(size);
        }
    }

    val viewerCountStr: String
        get() {
            return when {
                // Labels are capped here, so 998999 still formats as "999.0k" in the next branch.
                viewerCount >= 999000 -> "999k+"
                // One decimal using the default locale, so 12345 gives "12.3k", and some locales
                // use a comma as the decimal separator.
                viewerCount >= 1000 -> String.format("%.1f", viewerCount / 1000.0) + "k"
                else -> viewerCount.toString()
            }
        }

    companion object CREATOR: Parcelable.Creator<ChannelBookStats> {
        override fun createFromParcel(source: Parcel): ChannelBookStats {
            return ChannelBookStatsCreator().createFromParcel(source)
        }

        override fun newArray(size: Int): Array<ChannelBookStats?> {
            return arrayOfNulls(size)
        }
    }
}
