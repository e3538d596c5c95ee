/*
 * Fetches the category configuration list in a single request, keeping no paging state between
 * loads.
 */
package com.torbedor.valrovel.book.store.impl.fragment.category.list

import android.os.Bundle
import app.listpage.BaseDataRepo
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpGeneric
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo
import com.google.gson.reflect.TypeToken

class BookCategoryListDataRepo: BaseDataRepo<List<CategoryInfo>>() {
    override suspend fun loadData(from: Loadable.From, bundle: Bundle?): List<CategoryInfo> {
        // The TypeToken keeps the List<CategoryInfo> element type that erasure drops, so items
        // parse as CategoryInfo.
        val dataResponse = (http().getHostPath() + "/bookstore/open/category/conf").httpGeneric<List<CategoryInfo>>(object : TypeToken<List<CategoryInfo>>() {}.type)
        // A failed request is thrown rather than returned.
        return dataResponse.getOrThrow()
    }
}
