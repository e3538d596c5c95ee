package app.braneto

import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives loaded book details and updates the stored book item with the book's cover and name.
 */
internal class OnBookDetailLoaded(private val fragment: ShortReadFragment) :
    Function1<BookDetailModel?, Unit> {
    override fun invoke(model: BookDetailModel?) {
        // A null model or book means nothing to update.
        val book = model?.book ?: return
        // GlobalScope is not cancelled when the fragment goes away.
        GlobalScope.launch {
            updateBraneTo(fragment, book)
        }
    }
}
