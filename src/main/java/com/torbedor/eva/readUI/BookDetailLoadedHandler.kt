/*
 * Writes the loaded detail's non-null cover and name onto this book's shelf entry in GlobalScope;
 * a null detail, book or shelf holder does nothing.
 */
package com.torbedor.eva.readUI

import app.bookshelf.BookShelfProvider
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class BookDetailLoadedHandler(private val fragment: RalvoLiaFragment) : (BookDetailModel?) -> Unit {
    override fun invoke(data: BookDetailModel?) {
        if (data == null) return
        data.book?.apply {
            GlobalScope.launch {
                // The editor alias keeps the update receiver reachable where this@apply names the
                // detail's book.
                BookShelfProvider.holder.insOrNull()?.updateBookItem(fragment.mBookId, false) { val editor = this
                    cover?.let { url -> editor.coverUrl = url }
                    this@apply.name?.let { label -> editor.name = label }
                }
            }
        }
    }
}
