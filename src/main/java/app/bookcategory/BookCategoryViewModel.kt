/*
 * Backs the book category screen with a ViewModel. It turns status filters into query labels,
 * opens a tapped book's detail page through ReaderService, and reports click and exposure events
 * through ExposeTrack. Navigation and tracking are independent of each other. The click event is
 * sent even when ReaderService.insOrNull() returns null and no page opens.
 */
package app.bookcategory

import android.app.Application
import android.os.Bundle
import android.view.View
import app.book.ReaderService
import app.channel.bookstore.asDetail
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.exposure.getClickContentEvent
import app.exposure.getGetContentEvent
import com.torbedor.valrovel.book.store.impl.fragment.category.BookCategoryDataRepo
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import org.json.JSONObject
import tracking.doTrackEvent
import tracking.putIfAbsent

/**
 * @Description 类型书籍ViewModel
 */
class BookCategoryViewModel(application: Application) : AppViewModel(application) {
    val dataRepo = BookCategoryDataRepo()

    /**
     * "Completed" and "Ongoing" get their own labels, while null, "ALL" and any other value fall
     * back to "all".
     */
    fun getBookStatus(status: String?): String {
        return when (status) {
            "Completed" -> "完结"
            "Ongoing" -> "连载"
            "ALL", null -> "all"
            else -> "all"
        }
    }

    fun onBookClick(book: ChannelBook, trackView: View) {
        ReaderService.insOrNull()?.apply {
            val bundle = Bundle()
            // The book is pre-downloaded and its URLs handed on only when both URLs are non-blank.
            // If either is missing, the detail page opens with an empty bundle.
            if (!book.resDownUrl.isNullOrBlank() && !book.chapDownUrl.isNullOrBlank()) {
                preDownloadBook(
                    book.id,
                    1,
                    book.resDownUrl,
                    book.chapDownUrl
                )
                bundle.putString("book_res_down_url", book.resDownUrl)
                bundle.putString("book_chap_Down_url", book.chapDownUrl)
            }
            // The bundle carries the download URLs to the detail page under the keys above, and
            // "book_category" marks where the page was opened from.
            gotoBookDetail(book.id, "book_category", book.asDetail(), bundle)
        }
        ExposeTrack.getUiTrack(trackView)?.doTrackEvent(
            "genersmore".getClickContentEvent(),
            JSONObject().apply {
                // putIfAbsent keeps the "book" position only if the JSON does not already have
                // one.
                putIfAbsent("position", "book")
            }
        )
    }

    fun onViewExposed(trackView: View, exposedSource: PageResume) {
        ExposeTrack.getUiTrack(trackView)?.run {
            // Skip views that were already exposed unless the exposure is forced
            if (exposedSource.isForce || trackable?.isExposed != true) {
                onExpose("genersmore".getGetContentEvent())
            }
        }
    }

}
