package com.torbedor.valrovel.book.store.impl.fragment.category.list

import android.os.Bundle
import app.listpage.BaseDataRepo
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpGeneric
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo

class BookCategoryListDataRepo: BaseDataRepo<List<CategoryInfo>>() {
    override suspend fun loadData(from: Loadable.From, bundle: Bundle?): List<CategoryInfo> {
        // from and bundle are ignored, so every load fetches the whole configuration list in one
        // request.
        val dataResponse = httpGeneric<List<CategoryInfo>>(http().getHostPath() + "/bookstore/open/category/conf")
        return dataResponse.getOrThrow()
    }
}
