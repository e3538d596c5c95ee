package com.torbedor.eva.readUI

import app.bookshelf.BookShelfProvider
import kotlinx.coroutines.CoroutineScope

internal class BookStatusUpdateLambda(
    private val fragment: RalvoLiaFragment,
) : suspend (CoroutineScope) -> Unit {

    // Marks the opened book as read and viewed on the shelf if it is not yet.
    override suspend operator fun invoke(scope: CoroutineScope) {
        val provider = BookShelfProvider.insOrNull() ?: return
        // Books not on the shelf are left alone; both checks below use this one snapshot, so each
        // flag is written at most once.
        val book = provider.queryBookItem(fragment.mBookId) ?: return
        if (!book.hasRead) {
            BookShelfProvider.insOrNull()?.updateBookItem(fragment.mBookId, onEdit = SetHasReadEditor)
        }
        if (!book.hasViewed) {
            BookShelfProvider.insOrNull()?.updateBookItem(fragment.mBookId, onEdit = SetHasViewedEditor)
        }
    }
}
