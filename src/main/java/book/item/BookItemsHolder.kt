/*
 * Groups several BookItem entries under one CoverableItem, so a group has its own id, name and
 * cover.
 */
package book.item

interface BookItemsHolder : CoverableItem {

    val bookItems: List<BookItem>

    override val cover: Any?

    override val id: Int

    override val name: String
}
