/*
 * Fetches the book-open data for one book from the bookstore init endpoint and, on success,
 * publishes it to the view model's bookOpen. invoke builds the URL and params, runs the fetch and
 * parses the response through parseBookOpen. Every failure ends as null, so callers see no
 * exception and bookOpen keeps its old value.
 */
package com.torbedor.eva.readUI

import app.common.view.fastUpdateValue
import app.discount.BookOpenModel
import app.net.request.ApiResult
import app.net.request.Response
import app.net.request.bindResponse
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher

internal class BookOpenRequest(
  private val bookId: Int,
  private val model: RalvoLiaViewModel,
) {

  suspend operator fun invoke() {
    val bookOpen = try {
      val url = http().getHostPath() + "/bookstore/open/book/init"
      val param = BookOpenParams(bookId = bookId)
      // HttpException is turned into null here; any other exception reaches the outer catch and is
      // printed.
      val result = try {
        httpFetcher().fetch(BookOpenFetch(url, param)).parseBookOpen()
      } catch (ex: HttpException) {
        // a failed request yields no result
        null
      }
      result?.getOrNull()
    } catch (ex: Exception) {
      ex.printStackTrace()
      null
    }
    if (bookOpen != null) model.bookOpen.fastUpdateValue(bookOpen)
  }

  private fun Response.parseBookOpen(): ApiResult<BookOpenModel> {
    // A status of 400 or more, or a null body, throws an exception bound to this response instead
    // of giving a result.
    if (code >= 400) throw HttpResponseException(code, "http code == $code").bindResponse(this)
    val bodyString = body.string ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(this)
    return ApiResult(bodyString, BookOpenModel::class.java)
  }
}
