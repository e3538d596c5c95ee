/*
 * Holds one book's details parsed from JSON by Gson, where each serialized name maps a response
 * key onto a property, and passes them between Android components as a Parcelable. Derived
 * properties read the author, cover, completion state and content type from the parsed fields. A
 * Parcel stores no field names, so writeToParcel and BookInfoCreator.createFromParcel must handle
 * the same fields in the same order, and adding or reordering a property means changing both. The
 * two download URLs are marked transient, so Gson skips them, but they still travel in the parcel.
 */
package com.torbedor.eva.readUI.ui.detail

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import java.util.Locale
import kotlin.jvm.Transient
import com.google.gson.annotations.SerializedName

data class BookInfo(@Transient var resDownUrl: String? = null,
                    @Transient var chapDownUrl: String? = null,
                    @SerializedName("book_id") var id: Int = 0,
                    @SerializedName("display_book_name") var name: String? = "",
                    @SerializedName("pics") var covers: BookCovers? = null,
                    @SerializedName("book_description") var desc: String? = null,
                    @SerializedName("author_info_list") var authorList: List<BookAuthor> = listOf(),
                    @SerializedName("tag_list") var tagList: List<BookTag> = listOf(),
                    @SerializedName("keywords") var tags: List<String> = listOf(),
                    @SerializedName("score") var score: Float = 10f,
                    @SerializedName("word_count") var words: Int = 0,
                    @SerializedName("chapter_count") var chapterCount: Int = 0,
                    @SerializedName("complete_state") var completeState: String = "",
                    @SerializedName("first_chapter_url") var firstChapterUrl: String? = null,
                    @SerializedName("phone_preloading_file") var phonePreLoadingFile: String? = null,
                    @SerializedName("popular_count") var popular_count: Int = 0,
                    @SerializedName("content_type") val contentType: String? = null,
                    @SerializedName("lang") val lang: Int = 0) : Parcelable {
    // The first entry of type 10 is the book's author
    val author: BookAuthor?
        get() = authorList.firstOrNull { it.type == 10 }
    /**
     * Null when covers is null; otherwise the value of the nested cover property.
     */
    val cover: String?
        get() = covers?.cover

    /**
     * True only for "y" or "Y"; lowercasing under Locale.ROOT keeps the check independent of the
     * device language.
     */
    val isComplete: Boolean
        get() = completeState.lowercase(Locale.ROOT) == "y"

    /**
     * True only when contentType is exactly "short"; TextUtils.equals returns false for a null
     * contentType rather than throwing.
     */
    val isBraneTo: Boolean
        get() = TextUtils.equals(contentType, "short")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(resDownUrl)
        out.writeString(chapDownUrl)
        out.writeInt(id)
        out.writeString(name)
        // A 0 or 1 marker goes before covers so the reader knows whether a BookCovers block
        // follows.
        if (covers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            covers!!.writeToParcel(out, flags)
        }
        out.writeString(desc)
        // Each list is written as its size followed by its elements, so two authors give 2 and
        // then two BookAuthor blocks.
        out.writeInt(authorList.size)
        for (i in authorList.indices) authorList[i].writeToParcel(out, flags)
        out.writeInt(tagList.size)
        for (i in tagList.indices) tagList[i].writeToParcel(out, flags)
        out.writeStringList(tags)
        out.writeFloat(score)
        out.writeInt(words)
        out.writeInt(chapterCount)
        out.writeString(completeState)
        out.writeString(firstChapterUrl)
        out.writeString(phonePreLoadingFile)
        out.writeInt(popular_count)
        out.writeString(contentType)
        out.writeInt(lang)
    }

    class BookInfoCreator : Parcelable.Creator<BookInfo> {
        override fun createFromParcel(parcel: Parcel): BookInfo {
            val resDownUrl = parcel.readString()
            val chapDownUrl = parcel.readString()
            val id = parcel.readInt()
            val bookName = parcel.readString()
            val covers: BookCovers? = if (parcel.readInt() == 0) {
                null
            } else {
                BookCovers.CREATOR.createFromParcel(parcel)
            }
            val desc = parcel.readString()
            val authorList: MutableList<BookAuthor> = ArrayList()
            // The range reads the count once, then reads exactly that many BookAuthor entries; a
            // count of 0 leaves the list empty.
            for (i in 0 until parcel.readInt()) authorList.add(BookAuthor.CREATOR.createFromParcel(parcel))
            val tagList: MutableList<BookTag> = ArrayList()
            for (i in 0 until parcel.readInt()) tagList.add(BookTag.CREATOR.createFromParcel(parcel))
            // writeToParcel always writes the non-null tags list, so the !! holds for parcels it
            // produced, as it does for completeState below.
            val tags = parcel.createStringArrayList()!!
            val score = parcel.readFloat()
            val words = parcel.readInt()
            val chapterCount = parcel.readInt()
            val completeState = parcel.readString()!!
            val firstChapterUrl = parcel.readString()
            val phonePreLoadingFile = parcel.readString()
            val popular_count = parcel.readInt()
            val contentType = parcel.readString()
            val lang = parcel.readInt()
            // Arguments are positional and must follow the constructor's parameter order, which
            // matches the write order above.
            return BookInfo(resDownUrl, chapDownUrl, id, bookName, covers, desc, authorList, tagList, tags, score, words, chapterCount, completeState, firstChapterUrl, phonePreLoadingFile, popular_count, contentType, lang)
        }

        override fun newArray(size: Int): Array<BookInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookInfo> = BookInfoCreator()
    }
}
