/*
 * Builds one shared list for the search guide screen by mixing a history label, a hot-words label,
 * a recommendation title string and numbered recommendation items, and sends place items to a
 * separate LiveData. getSearchGuideData fetches and parses the hot-search endpoint and appends its
 * sections to allList, while getSearchHistoryData reads saved keywords and passes them to
 * updateHistoryData. updateHistoryData keeps the history label at index 0, replacing any earlier
 * one, so it can run before or after the guide data is loaded.
 */
package com.torbedor.valrovel.search.impl.model.repo

import androidx.lifecycle.MutableLiveData
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.search.impl.database.SearchDataBase
import app.device.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.locale.LocalizedStrings
import log.Logger
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.search.model.SearchGuideInfo
import app.search.model.SearchLabelInfo
import app.search.model.SearchPlaceItem
import strings.StringRes

class SearchGuideRepo {
    companion object {
        private const val TAG = "SearchGuideRepo"
    }
    /**
     * Holds entries of several types (SearchLabelInfo, String, recommendation items), and both
     * suspend methods change it on the IO dispatcher.
     */
    val allList = mutableListOf<Any>()

    // 判断首个元素是否为搜索历史
    private fun  isHistoryTitleFirst():Boolean {
        if (allList.isEmpty()) return false
        val firstTitle = (allList[0] as? SearchLabelInfo)?.title
        // The history label is recognised only by its localized title text, so it must be built
        // with the same string resource.
        return firstTitle == LocalizedStrings.getMultiString(AppContext.getContext(), StringRes.searchHistoryTitle)
    }

    //获取搜索引导数据
    suspend fun getSearchGuideData(): List<Any> {
        return withContext(Dispatchers.IO) {
            Logger.i(TAG, "开始获取搜索引导数据~")
            /** 查询搜索引导数据 */
            val requestUrl = http().getHostPath() + "/bookstore/open/search/hot"
            val response = httpFetcher().fetch { url = requestUrl }
            // Any status of 400 or above is treated as a failure and carries the response with it.
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
            }
            val responseAsStr = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
            ApiResult(responseAsStr, SearchGuideInfo::class.java).getOrThrow().apply {
                Logger.i(TAG, "搜索引导：$this")
                searchPlaceList?.apply {
                    if(isNotEmpty())
                        // postValue is used because this runs off the main thread.
                        _searchPlaceList.postValue(this)
                }
                searchWordsList?.apply {
                    if(isNotEmpty()){
                        allList.add(
                             SearchLabelInfo(
                                 title = LocalizedStrings.getMultiString(AppContext.getContext(),StringRes.searchWordsTitle),
                                 searchLabelList = mapNotNull {
                                 // Entries with a null word are dropped.
                                 it.word
                                 }
                            )
                        )
                    }
                }
                searchRecList?.apply {
                    // The section needs at least 3 items. For example, 2 items are skipped, and 8
                    // items give 5 random ones.
                    if(isNotEmpty() && this.size > 2){
                        var index = 1
                        allList.add( LocalizedStrings.getMultiString(AppContext.getContext(),StringRes.searchRecTitle))
                        allList.addAll(shuffled().take(5).map {
                            it.apply {
                                // Changes each item in place and numbers them 1 to 5 in their
                                // shuffled order.
                                bookNumber =  index++
                            }
                        })
                    }
                }
            }
            // Returns the shared list itself, so callers see later changes.
            allList
        }
    }


    val _searchPlaceList = MutableLiveData<List<SearchPlaceItem>> ()
    /*
     * 获取搜索历史词条数据*/
    suspend fun getSearchHistoryData(): List<Any> {
        return withContext(Dispatchers.IO) {
            // A null query result becomes null, which removes any history label that is already
            // there.
            val result = SearchDataBase.getSearchDao().queryWord()?.map {
                            it.keyWord
            }
            updateHistoryData(result)
            allList
        }
    }


    //添加搜索历史词条数据
    fun updateHistoryData(result: List<String>?) {
        //判断首个元素是否有搜索历史，如果有，先删除
        if (isHistoryTitleFirst())
            allList.removeAt(0)
         // With an empty or null result the old label stays removed and nothing is inserted.
         if (result.isNullOrEmpty()) return
         allList.add(0, SearchLabelInfo(LocalizedStrings.getMultiString(AppContext.getContext(), StringRes.searchHistoryTitle), result))
    }

}
