package app.braneto

import book.item.BookItem
import com.torbedor.eva.readUI.ui.detail.BookInfo

/**
 * Callback passed to [app.bookshelf.BookShelfProvider.updateBookItem] to update the book item's
 * cover URL and name from a freshly loaded [BookInfo].
 */
internal class CoverNameUpdater(private val info: BookInfo) : Function1<BookItem.BookItemEditor, Unit> {
    override fun invoke(editor: BookItem.BookItemEditor) {
        // A null cover or name leaves the stored value unchanged rather than clearing it.
        val cover = info.cover
        if (cover != null) editor.coverUrl = cover
        val name = info.name
        if (name != null) editor.name = name
    }
}
