/*
 * Tag data that defaults to empty content and type 3. The empty companion object gives companion
 * extensions a target.
 */
package detail

data class BookTagInfo(
    val content: String = "",
    val type: Int = 3
) {
    companion object

}
