package app.braneto

import book.item.BookItem

/**
 * Callback passed to [app.bookshelf.BookShelfProvider.updateBookItem] to set the hasRead flag.
 */
internal object MarkReadEditor : Function1<BookItem.BookItemEditor, Unit> {
    override fun invoke(editor: BookItem.BookItemEditor) {
        // Sets the flag only; markBookRead skips the call when already read.
        editor.hasRead = true
    }
}
