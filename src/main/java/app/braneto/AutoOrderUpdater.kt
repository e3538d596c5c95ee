package app.braneto

import book.item.BookItem
import com.torbedor.eva.readUI.RalvoLiaViewModel

/**
 * Copies the given book item's autoOrder flag into the browser book's item.
 */
internal class AutoOrderUpdater(private val viewModel: RalvoLiaViewModel) :
    Function1<BookItem?, Unit> {

    override fun invoke(bookItem: BookItem?) {
        val browserBook = viewModel.getBrowserBook()
        val book = browserBook?.bookItem
        // Without a browser book item nothing is stored.
        if (book != null) {
            // autoOrder is stored as 1 or 0; a null item counts as off.
            book.readCount = if (bookItem != null && bookItem.autoOrder) 1 else 0
        }
    }
}
