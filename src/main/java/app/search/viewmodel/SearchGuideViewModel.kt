/*
 * Drives the search guide screen through one LiveData of LoadResult. The remote load, the local
 * history reload and the history clear each post a state that replaces the previous one.
 * SearchGuideRepo holds the lists: clearing first empties its history in memory and posts
 * repo.allList at once, then deletes the stored words inside a database transaction. The click and
 * exposure handlers send tracking events, and a recommendation click opens book detail.
 */
package app.search.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.book.ReaderService
import app.device.AppContext
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.exposure.getClickContentEvent
import app.exposure.getGetContentEvent
import app.search.model.SearchRecItem
import com.torbedor.app.net.api.HttpException
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable.From
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.valrovel.search.impl.database.SearchDataBase
import com.torbedor.valrovel.search.impl.model.repo.SearchGuideRepo
import kotlinx.coroutines.launch
import org.json.JSONObject
import tracking.doTrackEvent

class SearchGuideViewModel(application: Application = AppContext.context) : AppViewModel(application) {
    private val mutableResult = MutableLiveData<LoadResult<List<Any>>>()
    val repo = SearchGuideRepo()
    /**
     * Read-only view of mutableResult for observers. Every state change goes through
     * mutableResult.
     */
    var dataResultLiveData: LiveData<LoadResult<List<Any>>> = mutableResult

    fun requestRecHotData(from: From) {
        // Loading is posted synchronously before the coroutine starts, so observers see it before
        // any result.
        mutableResult.value = LoadResult.Loading(from)
        viewModelScope.launch {
            try {
                // hasMore is fixed to false, so the guide data is never paged.
                mutableResult.value = LoadResult.Success(repo.getSearchGuideData(), false, from)
            } catch (e: Exception) {
                // The code is the HTTP status for an HttpException and -1 for any other exception.
                // A null message becomes an empty string.
                mutableResult.value = LoadResult.Failure(
                    (e as? HttpException)?.code ?: -1,
                    e.message ?: "",
                    e, from
                )
            }
        }
    }

    private fun clearHistoryDb() {
        // A null query result deletes nothing. map is used only for its side effect: each stored
        // word is deleted one by one.
        SearchDataBase.getSearchDao().queryWord()?.map {
            SearchDataBase.getSearchDao().deleteWord(it)
        }
    }

    fun onClearClick() {
        // The in-memory history is emptied and posted before the database delete, so the screen
        // updates without waiting for storage.
        repo.updateHistoryData(emptyList())
        mutableResult.value = LoadResult.Success(repo.allList, false, From.ANY)
        SearchDataBase.runInTransaction {
            clearHistoryDb()
        }
    }

    fun pullLocalHistoryLabel() {
        viewModelScope.launch {
            val list = repo.getSearchHistoryData()
            mutableResult.value = LoadResult.Success(list, false, From.ANY)
        }
    }

    fun onRecItemClick(trackView: View, item: SearchRecItem) {
        val currentTrack = ExposeTrack.getUiTrack(trackView)
        if (currentTrack != null) {
            currentTrack.doTrackEvent("search".getClickContentEvent(), JSONObject())
        }

        val bookDetailData = BookDetailData(id = item.bookId, name = item.bookName)
        ReaderService.insOrNull()
            ?.gotoBookDetail(bookId = item.bookId, from = "search_recommend", initFirstInfo = bookDetailData)
    }

    fun onViewExposed(trackView: View, exposedSource: PageResume) {
        val currentTrack = ExposeTrack.getUiTrack(trackView)
        // The exposure event is sent when the resume is forced or the view is not yet marked
        // exposed. A null trackable counts as not exposed.
        if (currentTrack != null && (exposedSource.isForce || currentTrack.trackable?.isExposed != true)) {
            currentTrack.onExpose("search".getGetContentEvent())
        }
    }
}
