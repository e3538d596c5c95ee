/*
 * Backs the search screen. It records searched keywords in a history capped at MAX_COUNT and
 * forwards search, suggestion and history requests to the fragment passed in, acting only when
 * that fragment has the expected type. requestSearchData is the only path that writes history,
 * through saveSearchKeyword and updateSearchHistory inside runInTransaction. The other methods are
 * keyboard, focus and ViewPager2 helpers.
 */
package app.search.viewmodel

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.exposure.AppViewModel
import log.Logger
import app.device.AppContext
import app.search.SearchHistoryRepository
import com.torbedor.valrovel.search.impl.database.SearchDataBase
import com.torbedor.valrovel.search.impl.fragment.SearchGuideFragment
import com.torbedor.valrovel.search.impl.fragment.SearchResultFragment
import com.torbedor.valrovel.search.impl.fragment.SearchSugFragment
import com.torbedor.utils.Util

class SearchViewModel : AppViewModel {
    val searchRepo: SearchHistoryRepository = SearchHistoryRepository()
    constructor() : this(AppContext.getContext())

    constructor(application: Application) : super(application)

    companion object {
        const val TAG = "SearchViewModel"
        // 搜索历史保存最多数量
        const val MAX_COUNT = 50
    }

    /*
    * 保存搜索关键字
    * */
    private fun saveSearchKeyword(keyWord: String) {
        // The lookup, delete, insert and trimming all run inside a single runInTransaction call.
        searchRepo.runInTransaction {
            updateSearchHistory(keyWord)
        }
    }

    private fun updateSearchHistory(keyWord: String) {
        val searchBean = searchRepo.querySearchHistoryData(keyWord)
        // A keyword that already exists is deleted and inserted again as a new row, never
        // duplicated. The row count is unchanged, so no trimming is needed in this branch.
        if (searchBean != null) {
            //如果存在,先删除,然后重新插入一条
            searchRepo.deleteSearchHistoryInfo(searchBean)
            searchRepo.insertSearchKeyWord(keyWord)
        } else {
            //如果不存在
            searchRepo.insertSearchKeyWord(keyWord)
            // The count is taken after the insert, and each pass deletes the row returned by
            // querySearchFirstHistoryData. With 52 rows, two passes run and 50 rows remain.
            val queryWord = SearchDataBase.getSearchDao().queryWord()
            var size = queryWord?.size ?: 0
            while (size > MAX_COUNT) {
                val firstBean = searchRepo.querySearchFirstHistoryData()
                //删除第一个
                if (firstBean != null) {
                    Logger.i(TAG, firstBean.keyWord)
                    searchRepo.deleteSearchHistoryInfo(firstBean)
                }
                // size drops even when no first row is found, so the loop always ends after size -
                // MAX_COUNT passes.
                size--
            }
        }
    }

    fun hideKeyBoard(editText: AppCompatEditText, activity: Activity) {
        Util.hideKeyBoard(editText, activity)
        // Making the parent focusable in touch mode gives focus somewhere to go, so clearFocus
        // does not hand it straight back to the edit text.
        if (editText.visibility == View.VISIBLE && editText.isFocused) {
            val parent = editText.parent as View
            parent.isFocusable = true
            parent.isFocusableInTouchMode = true
            // 取消焦点
            editText.clearFocus()
        }
    }

    fun pullLocalHistoryLabel(f: Fragment?) {
        if (f is SearchGuideFragment) {
            (f as SearchGuideFragment).pullLocalHistoryLabel()
        }
    }

    fun requestSearchData(word: String, page: Int, editText: AppCompatEditText, f: Fragment?) {
        // Nothing happens, and nothing is saved, unless f is a SearchResultFragment. The box text
        // is set and the cursor placed after the last character, the search is requested, and then
        // the keyword is saved.
        if (f is SearchResultFragment) {
            editText.setText(word)
            editText.setSelection(word.length)
            val resultFragment: SearchResultFragment = f
            (resultFragment as SearchResultFragment).requestSearchData(word, page)
            saveSearchKeyword(word)
        }
    }

    fun requestSugData(word: String, f: Fragment?) {
        if (f is SearchSugFragment) {
            val sugFragment: SearchSugFragment = f
            (sugFragment as SearchSugFragment).requestSugList(word)
        }
    }

    fun setCurrentItem(viewPager: ViewPager2, position: Int) {
        // Returning early avoids a redundant switch. Any other position is jumped to without
        // smooth scrolling.
        if (viewPager.currentItem == position) {
            return
        }
        viewPager.setCurrentItem(position, false)
    }
}
