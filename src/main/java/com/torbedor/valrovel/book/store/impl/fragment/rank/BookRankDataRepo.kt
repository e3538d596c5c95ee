/*
 * Fetches ranked book pages for one ranking id and keeps them in one growing result, starting
 * again when the load is a refresh. loadData reads cachedData to pick the next page number, then
 * replaces it with the merged result, so loads must run one at a time and in order. hasMore checks
 * the merged page info to decide whether another load is offered.
 */
package com.torbedor.valrovel.book.store.impl.fragment.rank

import android.os.Bundle
import app.channel.bookstore.hasMore
import app.channel.bookstore.plus
import app.listpage.BaseDataRepo
import app.net.request.ApiResult
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.BookListData

class BookRankDataRepo : BaseDataRepo<BookListData>() {
    override fun getTag2(): String
        = "排行 $rankId"

    /**
     * Set this before loading: a null id is sent as the text "null".
     */
    var rankId: Int? = null
    private var cachedData: BookListData? = null
    override suspend fun loadData(from: Loadable.From, bundle: Bundle?): BookListData {
        val url = http().getHostPath().plus("/bookstore/open/rank/books")
        val response = httpFetcher().fetch {
            setUrl(url)
            // Continue from the cached page unless this is a refresh
            val page = cachedData?.page
            // With a cached curPage of 2 this requests page_num 3, while a refresh or empty cache
            // requests page 1.
            val curPage = if (from.isRefresh || page == null) 0 else page.curPage
            setParams(
                mutableMapOf(
                    "ranking_id" to rankId.toString(),
                    "page_num" to (curPage + 1).toString()
                )
            )
        }
        // Any status of 400 or above fails here, before the body is read.
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
        }
        val string = response.body.string
        if (string == null) {
            throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        }
        var now = ApiResult(string, BookListData::class.java).getOrThrow()
        val prev = cachedData
        if (!from.isRefresh && prev != null) {
            // Joins the earlier pages with the new one, so the caller gets the whole list so far.
            now = prev.plus(now)
        }
        cachedData = now
        // Each book points to the full merged list, not just its own page.
        now.dataList?.forEach {
            it.channelBooks = now.dataList
        }
        return now
    }

    override fun hasMore(data: BookListData): Boolean {
        return data.page?.hasMore() == true
    }

    override fun restoreDataFromBundle(bundle: Bundle): BookListData? {
        return bundle.getParcelable("_cache_data")
    }
}
