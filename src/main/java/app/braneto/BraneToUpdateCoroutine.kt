/*
 * Writes a freshly loaded cover and name into the stored book item, and does nothing when no shelf
 * holder exists.
 */
package app.braneto

import app.bookshelf.BookShelfProvider
import com.torbedor.eva.readUI.ui.detail.BookInfo

internal suspend fun updateBraneTo(fragment: ShortReadFragment, info: BookInfo) {
    val bookShelfHolder = BookShelfProvider.insOrNull() ?: return
    bookShelfHolder.updateBookItem(fragment.mBookId, false, true, CoverNameUpdater(info))
}
