/*
 * Bookmark access: a refresh, presence checks overall or for a start/end position range, and an
 * animating flag.
 */
package app.reader.callback

/**
 * 书签
 *
 */
interface BookMarkController {
    fun refreshBookMarks()

    fun hasBookMark(): Boolean

    fun hasBookMark(startPosition: String, endPosition: String): Boolean

    fun setBookMarkAnimating(animating: Boolean)

    val isBookMarkAnimating: Boolean
}
