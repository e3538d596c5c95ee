/*
 * A recommended book entry that Gson fills from the JSON keys in its SerializedName annotations,
 * that is passed between Android components as a Parcelable, and that takes part in exposure
 * tracking. writeToParcel and DetailRecBookInfoCreator must handle the ten constructor fields in
 * the same order. The transient index and isExposed are skipped by Gson and are not parceled, so
 * an unparceled copy holds 1 and false.
 */
package com.torbedor.eva.readUI.ui.detail

import android.os.Parcel
import android.os.Parcelable
import app.exposure.ExposeTrack
import org.json.JSONObject
import com.google.gson.annotations.SerializedName
import tracking.Trackable
import tracking.putIfAbsent

data class DetailRecBookInfo(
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

) : Parcelable, ExposeTrack.Trackable {

    /** 当前所在列表的 data index. */
    @Transient var index = 1

    @Transient override var isExposed = false

    /**
     * Trims first, then turns each run of CR/LF into one space: " a\r\n\nb " becomes "a b". A null
     * desc gives "".
     */
    val descFormat: String get() = desc?.trim()?.replace(Regex("[\\r\\n]+"), " ") ?: ""

    override fun forceExpose() = super.forceExpose()

    /**
     * putIfAbsent keeps any value the caller already set. book_number is the list index as text.
     * When params is null, nothing is added.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
        params?.apply {
            putIfAbsent("position", "book")
            putIfAbsent("book_number", index.toString())
            putIfAbsent("book_id", id.toString())
            putIfAbsent("book_name", name)
        }
        return false
    }

    override fun describeContents(): Int = 0

    /**
     * The field order here is the wire format that createFromParcel reads back. flags is not used
     * for these fields. writeStringList paired with createStringArrayList round-trips a null tags
     * list as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(id)
            writeString(name)
            writeString(cover)
            writeString(desc)
            writeString(author)
            writeDouble(score)
            writeString(popularCount)
            writeStringList(tags)
            writeString(chapDownUrl)
            writeString(resDownUrl)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailRecBookInfo> = DetailRecBookInfoCreator()
    }

    class DetailRecBookInfoCreator : Parcelable.Creator<DetailRecBookInfo> {

        /**
         * Reads the fields in the same order that writeToParcel wrote them. Any mismatch shifts
         * every later read.
         */
        override fun createFromParcel(source: Parcel): DetailRecBookInfo = source.run {
            DetailRecBookInfo(
                    id = readInt(),
                    name = readString(),
                    cover = readString(),
                    desc = readString(),
                    author = readString(),
                    score = readDouble(),
                    popularCount = readString(),
                    tags = createStringArrayList(),
                    chapDownUrl = readString(),
                    resDownUrl = readString()
            )
        }

        override fun newArray(size: Int): Array<DetailRecBookInfo?> = arrayOfNulls(size)
    }
}
