/*
 * Handles book clicks and exposure in a tag listing. A click sends a tracking event when the view
 * has a UI track. When both download URLs exist, it starts a pre-download and puts the URLs in a
 * bundle. It then opens one of two reader screens with the book's detail and that bundle. Exposure
 * reports a content event once per track view unless the page resume is forced.
 */
package app.booktag.ui

import android.app.Application
import android.os.Bundle
import android.view.View
import app.book.ReaderService
import app.channel.bookstore.asDetail
import app.exposure.AppViewModel
import app.exposure.PageResume
import app.exposure.ExposeTrack as TrackView
import app.exposure.getClickContentEvent
import app.exposure.getGetContentEvent
import com.torbedor.valrovel.book.store.impl.fragment.tag.BookTagDataRepo
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import org.json.JSONObject
import tracking.doTrackEvent
import tracking.putIfAbsent

class BookTagViewModel(application: Application) : AppViewModel(application) {

  /**
   * Sent as the from value to both navigation targets; being a var, it can be changed before a
   * click.
   */
  var openBookSource = "book_tag"

  val dataRepo = BookTagDataRepo()

  fun onBookClick(book: ChannelBook, trackView: View) {
    // Without a UI track on the view only tracking is skipped; navigation still runs.
    TrackView.getUiTrack(trackView)?.let { uiTrack ->
      val event = "discovermore".getClickContentEvent()
      val json = JSONObject().apply {
        putIfAbsent("position", "book")
      }
      uiTrack.doTrackEvent(event, json)
    }

    ReaderService.insOrNull()?.let {
      val bookStorePreDownloadBundle = Bundle().apply {
        // Pre-download and URL extras need both URLs non-blank; otherwise an empty bundle is still
        // passed as extras.
        if (!book.resDownUrl.isNullOrBlank() && !book.chapDownUrl.isNullOrBlank()) {
          it.preDownloadBook(book.id, chapterIndex = 1, book.resDownUrl, book.chapDownUrl)
          putString("book_res_down_url", book.resDownUrl)
          putString("book_chap_Down_url", book.chapDownUrl)
        }
      }
      // isBraneTo picks gotoRalvoLia over gotoBookDetail, passing the same id, source, detail and
      // extras.
      if (book.isBraneTo) {
        it.gotoRalvoLia(
          bookId = book.id,
          from = openBookSource,
          initFirstInfo = book.asDetail(),
          extras = bookStorePreDownloadBundle,
          isBraneTo = true
        )
      } else {
        it.gotoBookDetail(
          bookId = book.id,
          from = openBookSource,
          initFirstInfo = book.asDetail(),
          extras = bookStorePreDownloadBundle
        )
      }
    }
  }

  fun onViewExposed(trackView: View, exposedSource: PageResume) {
    TrackView.getUiTrack(trackView)?.apply {
      // A null trackable counts as not yet exposed, so only a confirmed earlier exposure without
      // force skips the event.
      if (!exposedSource.isForce
          && (this.trackable?.isExposed == true)) return
      this.onExpose(("discovermore".getGetContentEvent()))
    }
  }
}
