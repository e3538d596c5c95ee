/*
 * Fetches the category configuration list over HTTP and parses it into CategoryInfo items for the
 * list-page base repo. Status codes of 400 and up and a null body become exceptions bound to the
 * response. Otherwise the parsed result is returned, or its failure is thrown by getOrThrow.
 */
package com.torbedor.valrovel.book.store.impl.fragment.category.nav

import android.os.Bundle
import app.listpage.BaseDataRepo
import app.net.request.ApiResult
import app.net.request.Response
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo
import java.lang.reflect.Type
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

internal class BookCategoryNavDataRepo : BaseDataRepo<Any>() {

    override suspend fun loadData(from: Loadable.From, bundle: Bundle?): Any {
        val requestUrl = http().getHostPath() + "/bookstore/open/category/conf"
        // Reflection yields the full generic type, and if it is null, parsing falls back to the
        // raw List class.
        val type: Type? = typeOf<List<CategoryInfo>>().javaType
        val response: Response = httpFetcher().fetch { url = requestUrl }
        if (response.code >= 400) {
            throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
        }
        val json: String = response.body.string
            ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
        // the raw body is parsed against the nested generic list type
        return ApiResult<List<CategoryInfo>>(json, type ?: List::class.java).getOrThrow()
    }
}
