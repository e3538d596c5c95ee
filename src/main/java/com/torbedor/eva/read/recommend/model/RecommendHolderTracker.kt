/*
 * Carries a book id, a recommended book id and a chapter status, and adds them to exposure
 * tracking event objects. Keys the caller already set keep their values, and a null event object
 * is left untouched. The exposed flag is transient, so it is not kept when the object is
 * serialized.
 */
package com.torbedor.eva.read.recommend.model

import app.exposure.ExposeTrack
import org.json.JSONObject
import java.io.Serializable
import tracking.Trackable
import tracking.putIfAbsent

data class RecommendHolderTracker(
    val bookId: String,
    val recommend_book_id: String,
    val chapter_status: String,
) : ExposeTrack.Trackable, Serializable {

    @Transient
    private var exposed = false

    override var isExposed: Boolean
        get() = exposed
        set(exposed) {
            this.exposed = exposed
        }

    override fun onTrackEvent(trackable: Trackable, event: String, obj: JSONObject?): Boolean {
        obj?.apply {
            putIfAbsent("position", "splicing_recommend_book")
            putIfAbsent("page_type", "page_type")
            putIfAbsent("page", "阅读器")
            putIfAbsent("book_id", bookId)
            putIfAbsent("recommend_book_id", recommend_book_id)
            putIfAbsent("chapter_status", chapter_status)
        }
        return false
    }
}
