/*
 * Names a tag and takes part in exposure tracking, adding its position and name to the JSON of
 * each tracking event.
 */
package com.torbedor.valrovel.book.store.impl.model

import android.os.Parcelable
import androidx.annotation.Keep
import app.exposure.ExposeTrack
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import tracking.Trackable as TrackTarget
import tracking.putIfAbsent

@Keep
@Parcelize
data class TagInfo(
    @SerializedName("name")
    val name: String? = null
) : Parcelable, ExposeTrack.Trackable {

    /**
     * Transient, so Gson skips it and every parsed instance starts unexposed.
     */
    @Transient
    override var isExposed: Boolean = false

    override fun onTrackEvent(
        trackable: TrackTarget,
        event: String,
        `object`: JSONObject?
    ): Boolean {
        `object`?.apply {
            `object`.putIfAbsent("position", "tag")
            `object`.putIfAbsent("content", name)
        }
        // Returns false whether or not a JSON object was given; a null object gets nothing added.
        return false
    }
}
