/*
 * Backs a book detail screen by holding its data repo, adding a book to the shelf, and reporting a
 * view exposure event. The shelf insert runs on the IO dispatcher and passes the isBraneTo flag
 * along, then switches to Main only if a toast was requested. Exposure state is kept on the view's
 * trackable, so it is shared across calls for the same view.
 */
package bookdetail.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.viewModelScope
import app.bookshelf.BookShelfProvider
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.exposure.getGetContentEvent
import app.util.ToastHelper
import res.StringRes
import com.torbedor.valrovel.reader.ui.detail.BookDetailNewDataRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracking.doTrackEvent
import tracking.putIfAbsent

class BookDetailNewViewModel(application: Application) : AppViewModel(application) {
    val repo = BookDetailNewDataRepo()
    //是否短屏书 默认长屏
    var isBraneTo = false
    fun addBook2Shelf(bookId: Int, showToast: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            // isBraneTo is read when the coroutine runs, so the value at that moment is what
            // gets passed.
            BookShelfProvider.insOrNull()?.addBookToShelf(bookId, true,isBraneTo)
            // The toast is UI work, so it is switched to the Main dispatcher rather than shown
            // from the IO coroutine.
            if (showToast) {
                withContext(Dispatchers.Main) {
                    ToastHelper.centerShow(StringRes.toastText)
                }
            }
        }
    }

    //上报
    fun onViewExposed(trackView: View, exposedSource: PageResume, bookId:Int) {
        // A view with no attached track is ignored silently.
        val track = ExposeTrack.getUiTrack(trackView) ?: return
        // An already exposed view is reported again only when the source is forced; with isForce
        // false and isExposed true, nothing is sent.
        if (!exposedSource.isForce && track.trackable?.isExposed == true) {
            return
        }
        track.trackable?.let {
            val event = "bookdetail".getGetContentEvent()
            val extraData = JSONObject()
            extraData.putIfAbsent("from_book_id", bookId.toString())
            track.doTrackEvent(event, extraData)
            // Marking the view exposed after sending makes later unforced calls stop at the check
            // above.
            it.isExposed = true
        }
    }
}
