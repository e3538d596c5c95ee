/*
 * Describes one genre category for the book store: its ids, name, picture, and the filter statuses
 * and tags it offers, mapped from JSON by Gson. As an exposable item, it adds genre fields to a
 * tracking event's JSON. It copies itself through a Parcel with a hand-written layout: four
 * strings, then a marker-guarded list of nested Status entries, then the tag list.
 * createFromParcel reads these parts back in that same order.
 */
package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcel
import android.os.Parcelable
import app.exposure.ExposeTrack
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import tracking.Trackable
import tracking.putIfAbsent

data class CategoryInfo(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("category_ids")
    val ids: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("pic_url")
    val pic: String? = null,
    @SerializedName("filter_status")
    val statusList: List<Status>? = emptyList(),
    @SerializedName("filter_tags")
    val tagList: List<String>? = emptyList()
) : ExposeTrack.Exposable, Parcelable {
    /**
     * This field is transient, so Gson skips it, and it is not parcelled; a restored copy starts
     * unexposed.
     */
    @Transient
    override var isExposed = false

    override fun onTrackEvent(trackable: Trackable, event: String, json: JSONObject?): Boolean {
        json?.apply {
            putIfAbsent("position", "genre")
            // id.toString() on a null id puts the text "null" under genre_id instead of leaving
            // the key out.
            putIfAbsent("genre_id", id.toString())
            putIfAbsent("content",name)
        }
        return false
    }

    /**
     * A filter status pair whose parcel layout is just name and then status, and either one may be
     * null.
     */
    data class Status(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("status")
        val status: String? = null) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flag: Int) {
            out.writeString(name)
            out.writeString(status)
        }

        companion object CREATOR: Parcelable.Creator<Status>  {
            override fun createFromParcel(parcel: Parcel): Status {
                return Status(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Status?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(id)
        out.writeString(ids)
        out.writeString(name)
        out.writeString(pic)

        // Presence marker: 1 followed by the list, or 0 if null
        statusList?.let{
            out.writeInt(1)
            // For example, two statuses are written as 1, then 2, then two name/status string
            // pairs.
            out.writeInt(it.size)
            it.forEach { status ->
                status.writeToParcel(out, flag)
            }
        }?:out.writeInt(0)

        // No marker is needed here because writeStringList records a null list itself, and
        // createStringArrayList below returns null for it.
        out.writeStringList(tagList)
    }

    companion object CREATOR: Parcelable.Creator<CategoryInfo>  {
        override fun createFromParcel(parcel: Parcel): CategoryInfo {
            val id = parcel.readString()
            val ids = parcel.readString()
            val name = parcel.readString()
            val pic = parcel.readString()

            var statusList: ArrayList<Status>? = null
            // A 0 marker leaves statusList null rather than empty, so a null list and an empty
            // list stay distinct after the round trip.
            if (parcel.readInt() != 0) {
                val statusSize = parcel.readInt()
                statusList = ArrayList(statusSize)
                repeat(statusSize) {
                    statusList.add(Status.createFromParcel(parcel))
                }
            }
            val tagList = parcel.createStringArrayList()

            return CategoryInfo(id, ids, name, pic, statusList, tagList)
        }

        override fun newArray(size: Int): Array<CategoryInfo?> {
            return arrayOfNulls(size)
        }
    }

}
