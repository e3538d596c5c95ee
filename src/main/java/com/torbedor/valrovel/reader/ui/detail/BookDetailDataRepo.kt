/*
 * Fetches the detail record for a single book over HTTP and turns the response into a
 * BookDetailModel. The caller sets bookId first, and then loadData runs. loadData rejects error
 * status codes, reads the body as text and hands it to ApiResult, throwing on each failure path.
 */
package com.torbedor.valrovel.reader.ui.detail

import android.os.Bundle
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.base.api.Loadable
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import app.listpage.BaseDataRepo
import app.net.request.ApiResult
import app.net.request.Response
import app.net.request.ResponseBody
import app.net.request.bindResponse
import java.io.InputStream

/**
 * 书籍详情数据源，按 bookId 请求详情接口
 */
class BookDetailDataRepo : BaseDataRepo<BookDetailModel>() {
    /**
     * Must be set before loadData runs; if it is left at 0, the request is sent with book_id=0.
     */
    var bookId: Int = 0
    override suspend fun loadData(from: Loadable.From, args: Bundle?): BookDetailModel {
        val url = http().getHostPath() + "/bookstore/open/book/detail"
        val response = httpFetcher().fetch {
            this.url = url
            // For bookId 42 the request carries the single parameter book_id=42.
            params = mutableMapOf<String, String>().apply {
                put("book_id", bookId.toString())
            }
        }
        // Any status of 400 or more is raised as HttpResponseException carrying that code, before
        // the body is read.
        if (response.code>=400){
            throw HttpResponseException(
                response.code,"http code == ${response.code}").bindResponse(response)
        }
        // With String::class as the subject only the String branch matches, so body is the
        // response body read as a string.
        val body: String? = when (String::class) {
            Response::class -> response as String
            ResponseBody::class -> response.body as String
            String::class -> response.body.string
            ByteArray::class -> response.body.byteArray as String
            InputStream::class -> response.body.stream as String
            ApiResult::class -> {
                response.body.string
                throw HttpParseException(
                    -2,
                    "reified\u65e0\u6cd5\u4fdd\u7559\u5d4c\u5957\u8303\u578b\uff0c\u5fc5\u987b\u6307\u5b9atype\u65b9\u53ef\u89e3\u6790\u6570\u636e\uff0c\u6216\u4f7f\u7528httpGeneric\u51fd\u6570\u8bf7\u6c42\u63a5\u53e3"
                ).bindResponse(response)
            }
            else -> http().parseObject(response.body.string, String::class.java)
        }
        // A null body is raised as HttpParseException with code -1, bound to the response.
        if (body == null) {
            throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
        }
        // The body text is handed to ApiResult with BookDetailModel as the target type, and
        // getOrThrow supplies the returned model.
        return ApiResult(body, BookDetailModel::class.java).getOrThrow()


    }

}
