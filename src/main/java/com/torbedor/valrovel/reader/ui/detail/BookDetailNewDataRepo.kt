/*
 * Fetches the detail data for one book and turns it into an ordered list of items for a list page.
 * loadData requests the detail_rec endpoint with bookId and rejects any error status or null body.
 * It then parses the JSON into a BookDetailModel. The book info item comes first, followed by the
 * author group and then the similar group, each only when it has books. bookId must be set before
 * loading, because it is read when the request is built and copied onto the similar group.
 */
package com.torbedor.valrovel.reader.ui.detail

import android.os.Bundle
import app.listpage.BaseDataRepo
import app.net.request.ApiResult
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.Loadable
import log.Logger
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import detail.DetailBookInfo
import detail.DetailBookSeeAll
import detail.TrackedExposable

class BookDetailNewDataRepo  : BaseDataRepo<List<TrackedExposable>>(){
    /**
     * Defaults to 0, so a repo loaded without setting it sends book_id "0".
     */
    var bookId = 0

    override suspend fun loadData(from: Loadable.From, bundle: Bundle?): List<TrackedExposable> {
        Logger.i("BookDetailRepo", "开始获取书籍详情数据")
        val bookDetailUrl = "${http().getHostPath()}/bookstore/open/book/detail_rec"
        val response = httpFetcher().fetch {
            url = bookDetailUrl
            params = mutableMapOf("book_id" to bookId.toString())
        }
        // Any HTTP status of 400 or above is treated as a failure
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
        }
        val json: String = response.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        // getOrThrow passes any API or parse failure up to the caller.
        val bookDetail = ApiResult(json, BookDetailModel::class.java).getOrThrow() as BookDetailModel

        Logger.i("BookDetailRepo", "书籍详情数据：$bookDetail")
        val rs = arrayListOf<TrackedExposable>()
        rs.add(DetailBookInfo(bookDetail.book, bookDetail.contents))

        // takeIf turns a null or empty list into null, so the group is skipped. Otherwise books
        // are numbered from 1 (first book index 1), and because forEachIndexed returns a non-null
        // Unit, the let adds the group.
        bookDetail.authorRec?.let { authorRec ->
            authorRec.recBooks?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, detailRecBookInfo -> detailRecBookInfo.index = index + 1 }
                ?.let { rs.add(authorRec) }
            // The group was added to rs by reference, so setting this after the add still reaches
            // the listed item.
            authorRec.seeAllData = DetailBookSeeAll()
        }
        bookDetail.similarRec?.let { similarRec ->
            similarRec.bookId = bookId.toString()
            similarRec.recBooks?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, detailRecBookInfo -> detailRecBookInfo.index = index + 1 }
                ?.let { rs.add(similarRec) }
        }

        return rs
    }

}
