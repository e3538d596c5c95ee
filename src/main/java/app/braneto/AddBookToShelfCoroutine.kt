/*
 * Adds the fragment's book to the shelf, but only when the deeplink repository finds that book id.
 */
package app.braneto

import com.torbedor.database.DeeplinkBookRepository

internal suspend fun addBookToShelf(fragment: ShortReadFragment) {
    val deeplinkBook = DeeplinkBookRepository.findBook(fragment.mBookId.toString())
    if (deeplinkBook != null) {
        fragment.viewModel?.addBook2Shelf(false, false, fragment.mRootView)
    }
}
