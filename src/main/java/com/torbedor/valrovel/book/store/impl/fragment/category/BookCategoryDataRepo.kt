/*
 * Loads one page of category-filtered book search results per call and keeps the merged result in
 * lastData, so each later non-refresh load asks for the next page and appends it. Callers set
 * status, tag and category before loading, and these are sent as request parameters.
 */
package com.torbedor.valrovel.book.store.impl.fragment.category

import android.os.Bundle
import app.channel.bookstore.hasMore
import app.channel.bookstore.plus
import app.listpage.BaseDataRepo
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpGeneric
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.BookListData
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo

class BookCategoryDataRepo : BaseDataRepo<BookListData>() {
    private var lastData: BookListData? = null
    var category: CategoryInfo? = null
    var status: String? = null
    var tag: String? = null

    override fun hasMore(data: BookListData): Boolean {
        return data.page?.hasMore() == true
    }

    override suspend fun loadData(from: Loadable.From, bundle: Bundle?): BookListData {
        val categoryResponse = (http().getHostPath() + "/bookstore/open/search/category").httpGeneric<BookListData> {
            // A refresh ignores earlier pages, so page_num becomes 1. Otherwise it is lastData's
            // curPage plus one, so curPage 2 requests page 3.
            val page = if (from.isRefresh) null else lastData?.page
            params = mutableMapOf(
                "status" to status,
                "tags" to tag,
                "category_ids" to (category?.ids ?: ""),
                "page_num" to ((page?.curPage ?: 0) + 1).toString()
            )
        }

        // A failed request throws here, before lastData is touched.
        var listData = categoryResponse.getOrThrow()
        // The local copy lets the null check smart-cast the mutable property.
        val lastData = lastData
        if (!from.isRefresh && lastData != null) {
            // Append the newly loaded page to the pages loaded so far
            listData = lastData + listData
        }
        this.lastData = listData
        // Each book receives the whole merged list, not just the newly loaded page.
        listData.dataList?.forEach {
            it.channelBooks = listData.dataList
        }
        return listData
    }
}
