/*
 * Loads pages of books for a tag or a section and merges each page into the list loaded so far.
 * loadData picks an endpoint from dataType, lets ParamsBuilder fill in the query with the next
 * page number, parses the response into BookListData and stores the result in lastData.
 * ParamsBuilder reads lastData and the id fields on every load, and a refresh starts again at page
 * 1.
 */
package com.torbedor.valrovel.book.store.impl.fragment.tag

import android.os.Bundle
import app.listpage.BaseDataRepo
import app.channel.bookstore.hasMore as hasMorePage
import app.channel.bookstore.plus
import app.net.request.ApiResult
import app.net.request.RequestBuilder2 as RequestBuilder
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.BookListData

class BookTagDataRepo : BaseDataRepo<BookListData>() {
    var dataType: String? = null

    var tagId: String? = null

    var sectionId: String? = null

    /**
     * Holds the merged result of all pages since the last refresh and supplies the current page
     * number for the next request.
     */
    private var lastData: BookListData? = null

    override suspend fun loadData(from: Loadable.From, param: Bundle?): BookListData {
        // Any value other than section, null included, uses the tag endpoint.
        val endPoint = when(dataType){
            "tag" -> "/bookstore/open/search/tag"
            "section" ->"/bookstore/open/section/books"
            else -> "/bookstore/open/search/tag"
        }
        val url = http().getHostPath().plus(endPoint)
        val response = httpFetcher().fetch {
            this.url = url
            ParamsBuilder(from, this@BookTagDataRepo)(this)
        }
        // Status 400 or above fails the load with the response attached, and a null body fails as
        // a parse error.
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
        }
        val body = response.body.string
            ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
        return ApiResult(body, BookListData::class.java).getOrThrow().let {
            val last = lastData
            // Paging appends the new page to the previous result through plus, while a refresh or
            // a first load replaces it.
            if (!from.isRefresh && last != null) {
                last + it
            } else {
                it
            }
        }.also {
            lastData = it
            // Each item gets a reference to the whole merged list.
            it.dataList?.forEach { data ->
                data.channelBooks = it.dataList
            }
        }
    }

    override fun hasMore(data: BookListData): Boolean {
        return data.page?.hasMorePage() ?: false
    }

    class ParamsBuilder(private val from: Loadable.From, private val repo: BookTagDataRepo) : Function1<RequestBuilder, Unit> {
        override fun invoke(builder: RequestBuilder) {
            // Example: when lastData's curPage is 2, loading more sends page_num 3, while a
            // refresh ignores lastData and sends 1.
            val page = if (!from.isRefresh) repo.lastData?.page else null
            val curPage = page?.curPage ?: 0
            builder.apply {
                setParams(
                    when (repo.dataType) {
                        "tag" -> mutableMapOf(
                            "tag" to repo.tagId,
                            "page_num" to (curPage + 1).toString()
                        )
                        "section" -> mutableMapOf(
                            "section_id" to repo.sectionId,
                            "page_num" to (curPage + 1).toString()
                        )
                        else -> mutableMapOf(
                            "tag" to repo.tagId,
                            "page_num" to (curPage + 1).toString()
                        )
                    }
                )
            }
        }
    }
}
