/*
 * Holds a tag's text and an integer type that defaults to 3.
 */
package app.channel.bookstore

data class BookTagInfo(
    val content: String = "",
    val type: Int = 3,
) {
    companion object {
    }
}
