/*
 * Pairs a nullable book with its list position and adds the book's fields to tracking events.
 */
package com.torbedor.valrovel.account.impl.model

import book.item.BookItem
import app.exposure.ExposeTrack
import tracking.Trackable
import tracking.putIfAbsent
import java.io.Serializable
import org.json.JSONObject

data class IBookItemUI(
    val iBookItem: BookItem?,
    val position: Int
) : ExposeTrack.Trackable, Serializable {
    /**
     * Transient, so Java deserialization resets it to false; being a body property, it is also
     * left out of equals.
     */
    @Transient
    override var isExposed: Boolean = false

    // Adds the book's details to the event without overwriting existing keys
    override fun onTrackEvent(trackable: Trackable, event: String, jsonObject: JSONObject?): Boolean {
        // A null jsonObject skips every addition; a null book still writes book_id as the string
        // "null".
        jsonObject?.run {
            putIfAbsent("position", "book")
            putIfAbsent("book_id", iBookItem?.id.toString())
            putIfAbsent("book_name", iBookItem?.name)
            putIfAbsent("book_number", position.toString())
        }
        return false
    }
}
