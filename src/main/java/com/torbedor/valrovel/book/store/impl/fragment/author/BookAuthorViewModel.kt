/*
 * Loads one author's book list into LiveData as loading, success or failure states, and handles
 * book taps and exposure tracking on the author page. getAuthorBookList runs the repository flow
 * in viewModelScope and tags each state with the caller's `from` value; observers read
 * authorBookResultLiveData.
 */
package com.torbedor.valrovel.book.store.impl.fragment.author

import android.app.Application
import android.os.Bundle
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.book.ReaderService
import app.channel.bookstore.asDetail
import app.exposure.AppViewModel
import app.exposure.PageResume
import app.exposure.ExposeTrack as TrackView
import app.exposure.getGetContentEvent

import com.torbedor.app.net.api.HttpException
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.AuthorBookInfo

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class BookAuthorViewModel(application: Application) : AppViewModel(application) {

    val dataRepo = BookAuthorDataRepo()
    private val authorBookLiveData = MutableLiveData<LoadResult<List<AuthorBookInfo>>>()
    val authorBookResultLiveData: MutableLiveData<LoadResult<List<AuthorBookInfo>>> = authorBookLiveData

    fun getAuthorBookList(authorId: String, from: Loadable.From) {
        viewModelScope.launch {
            dataRepo.getAuthorBookList(authorId)
                .onStart { authorBookLiveData.value = LoadResult.Loading(from) }
                .map {
                    // map is used only for its side effect; the empty collect() drives the flow,
                    // so each emission replaces the value with Success.
                    authorBookLiveData.value = LoadResult.Success(it, false, from)
                }
                .catch {
                    // catch sees errors from the repository flow and from map above it; a null
                    // message becomes an empty string.
                    authorBookLiveData.value = LoadResult.Failure(toErrorCode(it), it.message ?: "", it, from)
                }
                .collect()
        }
    }

    /**
     * Non-HTTP errors map to -1, while an HttpException keeps its own code, e.g. 404.
     */
    private fun toErrorCode(t: Throwable) = if (t is HttpException) t.code else -1

    fun onBookClick(book: AuthorBookInfo, trackView: View) {
        ReaderService.holder.insOrNull()?.let { service ->
            val ext = Bundle()
            // Pre-download and the two URL extras happen only when both URLs are non-blank;
            // otherwise the detail page gets an empty Bundle.
            if (!book.resDownUrl.isNullOrBlank() && !book.chapDownUrl.isNullOrBlank()) {
                service.preDownloadBook(
                    book.id,
                    1,
                    book.resDownUrl,
                    book.chapDownUrl
                )
                ext.putString("book_res_down_url", book.resDownUrl)
                ext.putString("book_chap_Down_url", book.chapDownUrl)
            }
            service.gotoBookDetail(
                book.id, "other_work_see_all", book.asDetail(), ext
            )
        }
    }

    fun onViewExposed(trackView: View, exposedSource: PageResume) {
        TrackView.getUiTrack(trackView)?.let { uiTrack ->
            if (exposedSource.isForce || uiTrack.trackable?.isExposed != true) {
                uiTrack.onExpose("discovermore".getGetContentEvent())
            }
        }
    }
}
