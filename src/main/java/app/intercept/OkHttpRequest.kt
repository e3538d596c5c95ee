/*
 * Adapts an OkHttp request to the app's Request view of method, headers, url and body.
 */
package app.intercept

import app.net.request.Headers
import app.net.request.Request
import com.torbedor.app.net.api.Method

class OkHttpRequest(val request: okhttp3.Request) : Request {

    override val headers: Headers by lazy { OkHttpHeaders(request.headers()) }

    /**
     * Only GET, POST and HEAD map, and any other method throws on each read.
     */
    override val method: Method
        get() = when (request.method()) {
            "GET" -> Method.GET
            "POST" -> Method.POST
            "HEAD" -> Method.HEAD
            else -> throw IllegalStateException("Method 转换异常，OkHttp Method：${request.method()}")
        }

    override val postBody: ByteArray?
        get() {
            // Null unless the body is a ByteArrayRequestBody.
            return (request.body() as? ByteArrayRequestBody)?.postBody
        }

    override val url: String
        get() = request.url().toString()

    override fun toString(): String {
        return "OkHttpRequest ${request.str()}"
    }

}
