/*
 * Holds one book entry for a channel listing: Gson fills it from snake_case JSON keys, Android
 * passes it between components as a Parcelable, and the exposure tracker reads it as an Exposable.
 * Only the constructor properties travel through the parcel, and they are written and read back in
 * one fixed order. The body properties `channelBooks`, `isExposed` and `rankIndex` are outside
 * that order, so they fall back to their defaults after unparcelling. They are also left out of
 * the data-class `equals` and `hashCode`. The derived getters turn the raw status flags and
 * description into display text.
 */
package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.device.AppContext
import app.exposure.ExposeTrack
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import res.R
import tracking.Trackable
import tracking.putIfAbsent
import kotlin.collections.emptyList

data class ChannelBook(
    @SerializedName(value = "book_id") val id: Int = 0,
    @SerializedName(value = "book_name") val name: String? = "",
    @SerializedName(value = "pic_url") val cover: String? = "",
    @SerializedName(value = "book_description") val desc: String? = "",
    @SerializedName(value = "book_author") val author: String? = "",
    @SerializedName(value = "score") val score: Double,
    @SerializedName(value = "popular_count") val popularCount: String? = "",
    @SerializedName(value = "keywords") val keywords: List<String>? = emptyList(),
    @SerializedName(value = "first_chapter_url") val chapDownUrl: String? = "",
    @SerializedName(value = "phone_preloading_file") val resDownUrl: String? = "",
    @SerializedName(value = "views") val views: String? = "",
    @SerializedName(value = "complete_state") val completeState: String? = "", //(默认为空，表示不需要，Y：已完结）
    @SerializedName(value = "new_book_state") val newBookStatue: String? = "",//新书状态(默认为空，表示不需要，Y:新书)
    @SerializedName(value = "operation_keywords") val operationKeywords: List<String>? = emptyList(),
    @SerializedName(value = "operation_recommend_keywords") val recommendKeywords: List<String>? = emptyList(),
    @SerializedName(value = "category_name") val categoryName: String? = "",//分类名称
    @SerializedName(value = "is_vip") val isVip: Int = 0,//0-否 1-是
    @SerializedName(value = "stats") val stats: ChannelBookStats? = null,
    @SerializedName(value = "content_type") val contentType: String? = null, // short 短书
) : ExposeTrack.Exposable, Parcelable {

    // The surrounding list this book belongs to. `onTrackEvent` uses it only to work out the
    // book's 1-based position.
    @Expose(serialize = false, deserialize = false)
    var channelBooks: List<ChannelBook>? = null

    // Gson skips transient fields, so this exposure flag is never read from or written to JSON.
    @Transient
    override var isExposed: Boolean = false

    @Transient
    var rankIndex: Int = 1

    // The new-book flag wins over the completed flag when both are set. Only an exact uppercase
    // "Y" matches, so "y" or null gives an empty string.
    val bookStateDesc: String
        get() {
            if ("Y".equals(newBookStatue, ignoreCase = false)) {
                return AppContext.getContext().getString(R.string.read_detail_status_new)
            } else if ("Y".equals(completeState, ignoreCase = false)) {
                return AppContext.getContext().getString(R.string.read_detail_status_complete)
            }
            return ""
        }

    val descFormat: String
        get() {
            // Trims the text, then turns each run of CR/LF characters into one space, so
            // "a\r\n\nb" becomes "a b". A null description becomes "".
            return desc?.trim()?.replace("[\\r\\n]+".toRegex(), " ") ?: ""
        }

    val isBraneTo get() = TextUtils.equals(contentType, "short")
    val isVipBook get() = isVip == 1

    // Adds the book's fields to the event JSON without overwriting keys already present, then
    // returns false. A null `json` adds nothing.
    override fun onTrackEvent(trackable: Trackable, event: String, json: JSONObject?): Boolean {
        if (json != null) {
            json.putIfAbsent("position", "book")
            // `indexOf` matches by data-class equality, so an equal duplicate reports the first
            // match's position. A book missing from the list gets index -1, which is reported as
            // "0".
            channelBooks?.indexOf(this)?.let {
                json.putIfAbsent("book_number", (it + 1).toString())
            }
            json.putIfAbsent("book_id", id.toString())
            json.putIfAbsent("book_name", name)
        }
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(cover)
        dest.writeString(desc)
        dest.writeString(author)
        dest.writeDouble(score)
        dest.writeString(popularCount)
        dest.writeStringList(keywords)
        dest.writeString(chapDownUrl)
        dest.writeString(resDownUrl)
        dest.writeString(views)
        dest.writeString(completeState)
        dest.writeString(newBookStatue)
        dest.writeStringList(operationKeywords)
        dest.writeStringList(recommendKeywords)
        dest.writeString(categoryName)
        dest.writeInt(isVip)
        // Writes a 0/1 presence marker before the nested stats, which `createFromParcel` reads
        // back to decide between null and a parsed object.
        if (stats == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            stats.writeToParcel(dest, flags)
        }
        dest.writeString(contentType)
    }

    class ChannelBookCreator : Parcelable.Creator<ChannelBook> {
        override fun createFromParcel(source: Parcel): ChannelBook {
            // Arguments must be read in exactly the order `writeToParcel` writes them. Any
            // reordering, addition or removal on one side shifts every later value.
            return ChannelBook(
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readDouble(),
                source.readString(),
                source.createStringArrayList(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.createStringArrayList(),
                source.createStringArrayList(),
                source.readString(),
                source.readInt(),
                if (source.readInt() == 0) null else ChannelBookStats.CREATOR.createFromParcel(
                    source
                ),
                source.readString(),
            )
        }

        override fun newArray(size: Int): Array<ChannelBook?> {
            return arrayOfNulls(size)
        }
    }

    // The `CREATOR` that Android looks up. It hands each call to a new `ChannelBookCreator`.
    companion object CREATOR : Parcelable.Creator<ChannelBook> {
        override fun createFromParcel(parcel: Parcel): ChannelBook {
            return ChannelBookCreator().createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<out ChannelBook?> {
            return ChannelBookCreator().newArray(size)
        }
    }
}
