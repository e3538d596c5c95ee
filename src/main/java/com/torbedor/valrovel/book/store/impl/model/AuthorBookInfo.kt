/*
 * Describes one book by an author as it comes from JSON through Gson, and copies it through an
 * Android Parcel with a hand-written layout. writeToParcel writes the ten constructor fields in
 * declaration order, and CREATOR reads them back in that same order as constructor arguments. As
 * an exposable item, it adds book fields to a tracking event's JSON before the event is sent.
 */
package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcel
import android.os.Parcelable
import app.exposure.ExposeTrack
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent

data class AuthorBookInfo(
    @SerializedName("book_id")
    val id: Int = 0,
    @SerializedName("book_name")
    val name: String? = "",
    @SerializedName("pic")
    val cover: String? = "",
    @SerializedName("book_description")
    val desc: String? = "",
    @SerializedName("author")
    val author: String? = "",
    @SerializedName("score")
    val score: Double,
    @SerializedName("popular_count")
    val popularCount: String? = "",
    @SerializedName("tag")
    val tags: List<String>? = emptyList(),
    @SerializedName("first_chapter_url")
    val chapDownUrl: String? = "",
    @SerializedName("phone_preloading_file")
    val resDownUrl: String? = ""
) : ExposeTrack.Exposable, Parcelable {
    @Transient
    override var isExposed = false

    /**
     * Reported as book_number; like isExposed, it is skipped by Gson and not parcelled, so it
     * reads 1 again after a parcel round trip until a caller sets it.
     */
    @Transient
    var index: Int = 1

    // Description trimmed, with runs of line breaks collapsed into a single space
    val descFormat get() = desc?.trim()?.replace("[\\r\\n]+".toRegex(), " ") ?: ""

    /**
     * putIfAbsent keeps any value already in json, so keys the caller set first win; a null json
     * is left alone, and false is returned either way.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, json: JSONObject?): Boolean {
        json?.apply {
            putIfAbsent("position", "book")
            putIfAbsent("book_number", index.toString())
            putIfAbsent("book_id", id.toString())
            putIfAbsent("book_name",name)
        }
        return false
    };

    override fun describeContents(): Int = 0

    /**
     * The order of these writes must match the argument order in createFromParcel exactly, so
     * adding or moving a field means changing both places.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(cover)
        out.writeString(desc)
        out.writeString(author)
        out.writeDouble(score)
        out.writeString(popularCount)
        out.writeStringList(tags)
        out.writeString(chapDownUrl)
        out.writeString(resDownUrl)
    }

    companion object CREATOR: Parcelable.Creator<AuthorBookInfo>  {
        override fun createFromParcel(parcel: Parcel): AuthorBookInfo {
            return AuthorBookInfo(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AuthorBookInfo?> {
            return arrayOfNulls(size)
        }
    }
}
