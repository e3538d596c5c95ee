/*
 * Handles taps and exposure for book-rank entries. A click pre-downloads the book when it has
 * download URLs, opens its detail page through the reader service and logs a "ranking" click
 * event. Exposure logs a "ranking" get-content event once, or again when the resume source forces
 * it.
 */
package app.bookrank

import android.app.Application
import android.os.Bundle
import android.view.View
import app.channel.bookstore.asDetail
import com.torbedor.valrovel.book.store.impl.fragment.rank.BookRankDataRepo
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.exposure.getClickContentEvent
import app.exposure.getGetContentEvent
import org.json.JSONObject
import app.book.ReaderService
import tracking.doTrackEvent

class BookRankViewModel(application: Application) : AppViewModel(application){
    val dataRepo = BookRankDataRepo()

    fun onBookClick(trackView: View, book: ChannelBook) {
        ReaderService.insOrNull()?.also { rs ->
            val bundle = Bundle()
            // Pre-download and the URL extras happen only when both URLs are non-blank; otherwise
            // the detail page opens with an empty bundle.
            if (!book.resDownUrl.isNullOrBlank() && !book.chapDownUrl.isNullOrBlank()){
                rs.preDownloadBook(book.id, 1, book.resDownUrl, book.chapDownUrl)

                bundle.putString("book_res_down_url", book.resDownUrl)
                bundle.putString("book_chap_Down_url", book.chapDownUrl)

            }
            rs.gotoBookDetail(bookId = book.id, from = "book_rank", initFirstInfo = book.asDetail(), extras = bundle)
        }
        // Tracked even when the reader service is unavailable and no navigation took place.
        ExposeTrack.getUiTrack(trackView)?.doTrackEvent(
                "ranking".getClickContentEvent(),
                JSONObject()
        )
    }

    fun onViewExposed(trackView: View, exposedSource: PageResume) {
        ExposeTrack.getUiTrack(trackView)?.apply {
            // A null trackable counts as not yet exposed, so the event fires.
            if (exposedSource.isForce || trackable?.isExposed != true) {
                onExpose("ranking".getGetContentEvent())
            }

        }
    }
}
