/*
 * Backs the book detail screen with its data repo and an add-to-shelf action. The action inserts
 * the book on the IO dispatcher without the isBraneTo flag, then may show a centered toast.
 */
package bookdetail.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.bookshelf.BookShelfProvider
import app.exposure.AppViewModel
import app.util.ToastHelper
import res.StringRes
import com.torbedor.valrovel.reader.ui.detail.BookDetailDataRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookDetailViewModel(application: Application) : AppViewModel(application) {
    val repo = BookDetailDataRepo()

    fun addBook2Shelf(bookId: Int, showToast: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            // The safe call skips the insert when insOrNull gives no provider.
            BookShelfProvider.insOrNull()?.addBookToShelf(bookId, true)
            if (showToast) {
                // Showing the toast is UI work, so it moves to the Main dispatcher.
                withContext(Dispatchers.Main) {
                    ToastHelper.centerShow(StringRes.toastText)
                }
            }
        }
    }

}
