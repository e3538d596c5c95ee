/*
 * Drives the search result screen through one LiveData of LoadResult. Each load first posts
 * Loading, then posts Success or Failure from SearchResultRepo. Result and recommendation clicks
 * are tracked under "searchresult" before navigation. The result item itself decides whether the
 * click opens gotoRalvoLia or book detail.
 */
package app.search.viewmodel

import android.app.Application
import android.os.Bundle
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
import app.search.model.SearchResultItem
import com.torbedor.app.net.api.HttpException
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable.From
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.valrovel.search.impl.model.repo.SearchResultRepo
import kotlinx.coroutines.launch
import org.json.JSONObject
import tracking.doTrackEvent

class SearchResultViewModel(application: Application = AppContext.context) : AppViewModel(application) {
    private val repo = SearchResultRepo()
    private val mutableResult = MutableLiveData<LoadResult<List<Any>>>()
    var dataResultLiveData: LiveData<LoadResult<List<Any>>> = mutableResult

    fun loadSearchData(from: From, args: Bundle?) {
        mutableResult.value = LoadResult.Loading(from)
        viewModelScope.launch {
            try {
                // hasMore is read after loadSearchData returns, so it reflects the page just
                // loaded.
                mutableResult.value = LoadResult.Success(repo.loadSearchData(from, args), repo.hasMore(), from)
            } catch (e: Exception) {
                // The code is the HTTP status for an HttpException, otherwise -1. The message
                // defaults to an empty string.
                mutableResult.value = LoadResult.Failure(
                    (e as? HttpException)?.code ?: -1,
                    e.message ?: "",
                    e, from
                )
            }
        }
    }

    fun onRecItemClick(trackView: View, item: SearchRecItem) {
        val currentTrack = ExposeTrack.getUiTrack(trackView)
        if (currentTrack != null) {
            currentTrack.doTrackEvent("searchresult".getClickContentEvent(), JSONObject())
        }

        val bookDetailData = BookDetailData(id = item.bookId, name = item.bookName)
        // When insOrNull returns null, navigation is skipped, but the click has already been
        // tracked.
        ReaderService.insOrNull()
            ?.gotoBookDetail(bookId = item.bookId, from = "search_result", initFirstInfo = bookDetailData)
    }

    fun onResultItemClick(trackView: View, item: SearchResultItem) {
        val currentTrack = ExposeTrack.getUiTrack(trackView)
        if (currentTrack != null) {
            currentTrack.doTrackEvent("searchresult".getClickContentEvent(), JSONObject())
        }

        val bookDetailData = BookDetailData(id = item.bookId, name = item.bookName)
        // Items with isBraneTo true go to gotoRalvoLia with isBraneTo = true. All other items open
        // book detail, both with from "search_result".
        if (item.isBraneTo()) {
            ReaderService.insOrNull()
                ?.gotoRalvoLia(
                    bookId = item.bookId, from = "search_result",
                    initFirstInfo = bookDetailData, isBraneTo = true
                )
        } else {
            ReaderService.insOrNull()
                ?.gotoBookDetail(bookId = item.bookId, from = "search_result", initFirstInfo = bookDetailData)
        }
    }

    fun onViewExposed(trackView: View, exposedSource: PageResume) {
        val currentTrack = ExposeTrack.getUiTrack(trackView)
        // The exposure is sent only when forced or when the view is not yet marked exposed. A null
        // trackable counts as not exposed.
        if (currentTrack != null && (exposedSource.isForce || currentTrack.trackable?.isExposed != true)) {
            currentTrack.onExpose("searchresult".getGetContentEvent())
        }
    }
}
