/*
 * Holds one recommended book parsed from JSON through the SerializedName keys, and flattens it
 * into a Parcel and back so it can pass between Android components. Since a Parcel carries no
 * field names, writeToParcel and RecommendBeanCreator must handle the eleven fields in exactly the
 * same order. isBraneTo derives a flag from the content type.
 */
package com.torbedor.eva.read.recommend.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

data class RecommendBean(@SerializedName("book_id") val bookId: String? = null, // 书籍ID
                         @SerializedName("pic") val bookCoverUrl: String, // 封面图地址
                         @SerializedName("score") val scoreNum: String, // 热度值
                         @SerializedName("display_book_name") val displayBookName: String? = null, // 书名
                         @SerializedName("book_author") val bookAuthor: String? = null, // 作者
                         @SerializedName("book_description") val bookDescription: String? = null, // 简介
                         @SerializedName("first_chapter_url") val firstChapterUrl: String? = null, // 第一章地址
                         @SerializedName("chapter_pre_read_url") val chapterPreReadUrl: String? = null, // 第一章预览数据
                         @SerializedName("phone_preloading_file") val phonePreloadingFile: String? = null, // 第一章正文地址
                         @SerializedName("tag") val tags: List<String>? = null,
                         @SerializedName("content_type") val contentType: String? = null // short: 表示为短书
                         ) : Parcelable {

    /**
     * True only when contentType equals "short"; TextUtils.equals accepts null, so a missing
     * content type gives false instead of throwing.
     */
    fun isBraneTo(): Boolean {
        return TextUtils.equals(contentType, "short")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendBean> = RecommendBeanCreator()
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookId)
        dest.writeString(bookCoverUrl)
        dest.writeString(scoreNum)
        dest.writeString(displayBookName)
        dest.writeString(bookAuthor)
        dest.writeString(bookDescription)
        dest.writeString(firstChapterUrl)
        dest.writeString(chapterPreReadUrl)
        dest.writeString(phonePreloadingFile)
        // A null tag list is written so that createStringArrayList reads it back as null, and a
        // non-null list comes back as an ArrayList.
        dest.writeStringList(tags)
        dest.writeString(contentType)
    }

    class RecommendBeanCreator : Parcelable.Creator<RecommendBean> {
        /**
         * Reads follow the write order, so adding or moving a field means changing both places;
         * bookCoverUrl and scoreNum are the second and third strings and use !!, so a null there
         * throws NullPointerException.
         */
        override fun createFromParcel(source: Parcel): RecommendBean = RecommendBean(source.readString(), source.readString()!!,
                source.readString()!!, source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.createStringArrayList(), source.readString())

        override fun newArray(size: Int): Array<RecommendBean?> = arrayOfNulls(size)
    }
}
