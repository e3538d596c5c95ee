/*
 * Loads search suggestions for the keyword in the bundle as a single, non-paged list for the
 * shared list-page data layer. loadData makes the request, checks the status and parses the JSON
 * in that order, throwing on any failure. hasMore always returns false, so no further page is ever
 * requested.
 */
package com.torbedor.valrovel.search.impl.model.repo

import android.os.Bundle
import app.listpage.BaseDataRepo
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.search.model.SearchSugInfo
import app.search.model.SearchSugItem
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.Loadable

class SearchSugRepo : BaseDataRepo<MutableList<SearchSugItem>>() {

    override suspend fun loadData(from: Loadable.From,
                                  bundle: Bundle?): MutableList<SearchSugItem> {
        val keyWord = bundle?.getString("key_search_word")
        val url = http().getHostPath() + "/bookstore/open/search/suggest"

        // No page number is sent; each call fetches a fresh batch of up to ten suggestions.
        val response = httpFetcher().fetch {
            setUrl(url)
            setParams(
                    mutableMapOf(
                            "keyword" to keyWord,
                            "page_size" to "10"
                    )
            )
        }

        // A status of 400 or above throws before the body is read; a null body throws a parse
        // error instead.
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == " + response.code).bindResponse(response)
        }
        val json = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)

        val searchSugInfo = ApiResult(json, SearchSugInfo::class.java).getOrThrow()
        // The list is copied into a mutable one to match the type that BaseDataRepo is declared
        // with.
        return searchSugInfo.searchSugList!!.toMutableList()
    }

    override fun hasMore(data: MutableList<SearchSugItem>): Boolean {
        return false
    }

    companion object
}
