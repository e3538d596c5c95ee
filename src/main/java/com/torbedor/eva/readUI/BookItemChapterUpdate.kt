/*
 * Copies the size of a freshly parsed chapter list into the book's shelf entry and zeroes its
 * update counter.
 */
package com.torbedor.eva.readUI

import app.bookshelf.BookShelfProvider
import com.torbedor.iReader.JNI.parser.ChapterItem

internal suspend fun RalvoLiaViewModel.bookItemChapterUpdate(bookId: Int, list: List<ChapterItem>) {
    // When insOrNull returns null, no update happens.
    BookShelfProvider.holder.insOrNull()?.updateBookItem(bookId) { val editor = this
        editor.chapCount = list.size
        editor.updateChapCount = 0
    }
}
