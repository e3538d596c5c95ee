/*
 * Fetches the ranking category navigation list over HTTP and returns it as a list of RankCategory
 * for the list-pager base repo.
 */
package com.torbedor.valrovel.book.store.impl.fragment.rank.category.nav

import android.os.Bundle
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.Loadable
import app.listpage.BaseDataRepo
import app.channel.bookstore.RankCategory
import app.net.request.ApiResult
import app.net.request.bindResponse

class BookRankCategoryNavDataRepo : BaseDataRepo<List<RankCategory>>() {

    override suspend fun loadData(from: Loadable.From, loadIds: Bundle?): List<RankCategory> {
        val url = "${http().getHostPath()}/bookstore/open/rank/nav"
        val response = httpFetcher().fetch {
            this.url = url
        }
        // Any status of 400 or above becomes an HttpResponseException bound to the response, so
        // callers see a failed request as an exception rather than as data.
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
        }
        val source = response.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        // The body is parsed as a CategoryGroup, and a null navList yields an empty list rather
        // than null.
        return ApiResult(source, RankCategory.CategoryGroup::class.java).getOrThrow().navList ?: emptyList()
    }
}
