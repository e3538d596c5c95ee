/*
 * Wraps an OkHttp response, building each wrapper and the code on first access and reusing it.
 */
package app.intercept

import app.net.request.Headers
import app.net.request.Request
import app.net.request.Response
import app.net.request.ResponseBody

class OkHttpResponse(val response: okhttp3.Response) : Response {
    override val request: Request by lazy { OkHttpRequest(response.request()) }
    override val headers: Headers by lazy { OkHttpHeaders(response.headers()) }
    /**
     * Passes the originating request along so body logging can use it.
     */
    override val body: ResponseBody by lazy { OkHttpResponseBody(response.request(), response.body()) }
    override val code: Int by lazy { response.code() }
}
