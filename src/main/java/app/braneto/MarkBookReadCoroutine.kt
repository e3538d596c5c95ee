/*
 * Marks the fragment's stored book as read and viewed, and skips each update whose flag is already
 * set.
 */
package app.braneto

import app.bookshelf.BookShelfProvider

internal suspend fun markBookRead(fragment: ShortReadFragment) {
    // Returns quietly when there is no shelf holder or no stored item.
    val bookShelfHolder = BookShelfProvider.insOrNull() ?: return
    val book = bookShelfHolder.queryBookItem(fragment.mBookId) ?: return
    if (book.hasRead.not()) {
        BookShelfProvider.insOrNull()?.updateBookItem(fragment.mBookId, false, true, MarkReadEditor)
    }
    if (book.hasViewed.not()) {
        BookShelfProvider.insOrNull()?.updateBookItem(fragment.mBookId, false, true, MarkViewedEditor)
    }
}
