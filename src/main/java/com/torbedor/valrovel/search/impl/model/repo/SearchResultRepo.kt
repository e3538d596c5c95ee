/*
 * Fetches keyword search results page by page from the bookstore search endpoint and turns them
 * into one flat list for display. loadSearchData makes the request and parses the response on the
 * IO dispatcher. It then hands the parsed page to buildResultList, which merges it into the stored
 * lastResult and numbers the items. hasMore reads the paging info of that stored result, so it
 * reports further pages only after a load has succeeded.
 */
package com.torbedor.valrovel.search.impl.model.repo

import android.os.Bundle
import log.Logger
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.search.model.SearchRecHeader
import app.search.model.SearchResultInfo
import app.search.model.plus
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchResultRepo {

    /**
     * Holds the accumulated result of every page loaded since the last refresh. It is null until
     * the first successful load, and both the next page number and hasMore are derived from it.
     */
    private var lastResult: SearchResultInfo? = null

    suspend fun loadSearchData(from: Loadable.From, bundle: Bundle?): List<Any> {
        return withContext(Dispatchers.IO) {
            Logger.d(TAG, "开始获取搜索结果")

            // This is null when the bundle or the key is missing, and that null still goes into
            // the params map.
            val keyWord = bundle?.getString("key_search_word")
            val url = http().getHostPath() + "/bookstore/open/search/keyword"

            val response = httpFetcher().fetch {
                setUrl(url)

                // A refresh asks for page 1; otherwise it asks for the page after the stored one,
                // so a stored pageName of 2 requests page_num 3.
                val pageNum = if (from.isRefresh) {
                    0
                } else {
                    lastResult?.pageInfo?.pageName ?: 0
                }
                setParams(
                        mutableMapOf(
                                "page_num" to (pageNum + 1).toString(),
                                "keyword" to keyWord,
                                "page_size" to "20"
                        )
                )
            }

            // Any status of 400 or above fails the load before the body is read, which leaves
            // lastResult unchanged.
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == " + response.code).bindResponse(response)
            }
            val json = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)

            // getOrThrow turns API-level failures into exceptions, so buildResultList only
            // receives a parsed result.
            val searchResultInfo = ApiResult(json, SearchResultInfo::class.java).getOrThrow()

            Logger.d(TAG, "获取搜索结果数据 : $searchResultInfo")

            buildResultList(searchResultInfo, from, keyWord)
        }
    }

    private fun buildResultList(newResult: SearchResultInfo,
                                from: Loadable.From,
                                keyWord: String?): List<Any> {
        // Loading further pages appends to the previous result; a refresh starts over
        var originalResult = newResult
        if (from.isRefresh.not() && lastResult != null) {
            originalResult = lastResult!!.plus(originalResult)
        }
        // The merged result is stored before the list is built, so hasMore sees the new paging
        // info even when no results came back.
        lastResult = originalResult

        return if (!originalResult.searchResultList.isNullOrEmpty()) {
            var number = 0
            originalResult.searchResultList?.forEach {
                it.searchTerms = keyWord
                // Numbering restarts at 1 on every call and runs over the whole merged list, so
                // items from earlier pages keep their numbers.
                it.bookNumber = ++number
            }
            originalResult.searchResultList ?: emptyList()
        } else {
            // No results: show up to five shuffled recommendations under a header
            val searchRecList = originalResult.searchRecList?.shuffled()?.take(5)
            var number = 0
            searchRecList?.forEach {
                it.bookNumber = ++number
                // Every shown recommendation gets the same fixed bookType value.
                it.bookType = "wujieguotuijian"
            }
            mutableListOf<Any>().apply {
                // The header always comes first, so this branch never returns an empty list, even
                // when searchRecList is null.
                add(SearchRecHeader())
                addAll(searchRecList ?: emptyList())
            }
        }
    }

    fun hasMore(): Boolean {
        return if (lastResult == null) {
            false
        } else {
            // Returns true while the stored page is below totalPage; missing paging info counts as
            // 0 on both sides, so both 3 of 3 and no pageInfo give false.
            with(lastResult?.pageInfo) {
                (this?.pageName ?: 0) < (this?.totalPage ?: 0)
            }
        }
    }

    companion object {
        private const val TAG = "SearchResultRepo"
    }
}
