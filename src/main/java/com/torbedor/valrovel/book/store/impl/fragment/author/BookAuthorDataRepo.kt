/*
 * Fetches one author's books over HTTP and exposes them as a cold Flow that emits a single list.
 * Each collection builds the author-books URL from the host path and sends author_id as a
 * parameter. It fails on error status codes and passes the body to ApiResult, then numbers the
 * returned items before emitting. The work runs on Dispatchers.IO via flowOn.
 */
package com.torbedor.valrovel.book.store.impl.fragment.author

import com.google.gson.reflect.TypeToken
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import app.net.request.ApiResult
import app.net.request.Response
import app.net.request.ResponseBody
import app.net.request.bindResponse
import com.torbedor.valrovel.book.store.impl.model.AuthorBookInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import log.Logger
import java.io.InputStream
import java.lang.reflect.Type
import kotlin.reflect.KClass

class BookAuthorDataRepo {

    suspend fun getAuthorBookList(authorId: String): Flow<List<AuthorBookInfo>> {
        // Nothing is requested until the flow is collected, and each collection repeats the
        // request.
        return flow {
            Logger.i(TAG, "开始获取数据~")
            val authorUrl = http().getHostPath() + "/bookstore/open/author/books"
            // The body is read as a String and then parsed with the generic list type
            val resultKClass: KClass<*> = String::class
            val typeToken: Type? = object : TypeToken<List<AuthorBookInfo>>() {}.type
            val ignoreCode = false
            val params = mutableMapOf<String, String>()
            params["author_id"] = authorId
            val body = httpFetcher().fetch {
                this.url = authorUrl
                this.params = params
            }
            // With ignoreCode false, any status of 400 or more (e.g. 404) ends the flow with an
            // HttpResponseException bound to the response.
            if (!ignoreCode && body.code >= 400) {
                throw HttpResponseException(body.code, "http code == ${body.code}").bindResponse(body)
            }
            @Suppress("UNCHECKED_CAST")
            val response = when (resultKClass) {
                Response::class -> body
                ResponseBody::class -> body.body
                String::class -> body.body.string
                ByteArray::class -> body.body.byteArray
                InputStream::class -> body.body.stream
                ApiResult::class -> {
                    body.body.string
                    val msg = "reified无法保留嵌套范型，必须指定type方可解析数据，或使用httpGeneric函数请求接口"
                    throw HttpParseException(-2, msg).bindResponse(body)
                }
                else -> http().parseObject(body.body.string, resultKClass.java)
            }
            // A null parse result ends the flow with code -1 instead of emitting.
            if (response == null) {
                throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(body)
            }
            val list =
                ApiResult<List<AuthorBookInfo>>(response as String, typeToken ?: List::class.java).getOrThrow()?.apply {
                    // Indexes start at 1, so a three-item list is numbered 1, 2, 3.
                    this.forEachIndexed { index, authorBookInfo ->
                        authorBookInfo.index = index + 1
                    }
                }
            Logger.i(TAG, "数据：${list!!.size}")
            emit(list)
        }.flowOn(Dispatchers.IO)
    }

    companion object {
        private const val TAG = "AuthorBookRepo"
    }
}
