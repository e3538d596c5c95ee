/*
 * Pairs one BookItem with the id, name and cover of CoverableItem, and adds requestCover, whose
 * flag can force a request.
 */
package book.item

interface BookItemHolder : CoverableItem {

    val bookItem: BookItem

    override val cover: Any?

    override val id: Int

    override val name: String

    fun requestCover(force: Boolean)
}
