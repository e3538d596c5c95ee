/*
 * Backs the auto-unlock settings list. It watches the bookshelf's auto-chapter items and wraps
 * each emitted list as a successful LoadResult for the page. It also switches a book's auto order
 * through FeeManager and sends a click event when a switch is toggled.
 */
package accountsettings

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.bookshelf.BookShelfProvider
import app.device.AppContext
import app.exposure.AppViewModel
import app.exposure.ExposeTrack as TrackView
import app.exposure.getClickContentEvent
import book.item.BookItem
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.readFunc.fee.manager.FeeManager
import org.json.JSONObject
import tracking.doTrackEvent
import tracking.putIfAbsent

class AutoUnlockViewModel constructor(
    application: Application = AppContext.getContext(),
) :
    AppViewModel(application) {
    /**
     * When no bookshelf provider instance exists, this falls back to an empty MutableLiveData that
     * never emits, so dataResultLiveData then never gets a value.
     */
    private val autoChapterItems: LiveData<List<BookItem>> =
        BookShelfProvider.holder.insOrNull()?.getAllAutoChapterItems() as LiveData<List<BookItem>>?
            ?: MutableLiveData<List<BookItem>>()
    val dataResultLiveData: LiveData<LoadResult<List<BookItem>>> =
        autoChapterItems.map { items ->
            LoadResult.Success(items, false, Loadable.From.ANY)
        }

    fun checkAutoOrderState(bookId: Int, isAuto: Boolean) {
        FeeManager.getInstance().setAutoOrder(bookId, isAuto)
    }

    fun clickEventTrack(trackView: View, item: BookItem, isAuto: Boolean) {
        // No event is sent when the view carries no track element.
        val element = TrackView.getUiTrack(trackView)
        element?.let {
            val event = "autounlock".getClickContentEvent()
            val eventInfo = JSONObject().apply {
                putIfAbsent("position", "autounlock_switch")
                putIfAbsent("content", if (isAuto) "open" else "off")
            }
            it.doTrackEvent(event, eventInfo)
        }
    }
}
