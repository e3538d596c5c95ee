/*
 * Fluent builder interface for one HTTP request: setters, header methods and timeout methods
 * return the builder so calls chain. The chain ends with request(), which returns a Response
 * synchronously or throws HttpException, or request(listener).
 */
package app.net.request

import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.Method
import java.io.File
import kotlinx.coroutines.Job as RequestJob

/**
 * 请求构造器
 */
interface RequestBuilder2 {

    /**
     * 设置目标请求的 url
     */
    fun setUrl(url: String): RequestBuilder2

    fun setMethod(method: Method): RequestBuilder2

    /**
     * Values in the params map may be null.
     */
    fun setParams(params: Map<String, String?>): RequestBuilder2

    /**
     * @param contentType example: "image/png"
     */
    fun setFile(file: File?, contentType: String = "image/png"): RequestBuilder2

    /**
     * The default content type here is multipart/form-data, unlike setFile's image/png default.
     */
    fun setFiles(files: Map<String, File>, contentType: String = "multipart/form-data"): RequestBuilder2

    /**
     * body 格式
     *
     * mapOf("UserName" to "a", "Pwd" to "b") => "UserName=a&Pwd=b"
     */
    fun setPostBody(
        postBody: Map<String, String>,
        contentType: String = "application/x-www-form-urlencoded"
    ): RequestBuilder2

    fun appendHeaders(headers: Map<String, String>): RequestBuilder2

    /**
     * Unlike appendHeaders, the single-header form accepts a null value.
     */
    fun appendHeader(key: String, value: String?): RequestBuilder2

    fun ignoreSign(ignore: Boolean): RequestBuilder2

    fun ignoreP(ignore: Boolean): RequestBuilder2

    // ------- 以下是实际上操作http网络的接口

    @Throws(HttpException::class)
    fun request(): Response

    /**
     * Asynchronous form returning a kotlinx coroutine Job, imported under the alias RequestJob;
     * the listener is nullable.
     */
    fun request(listener: ResponseListener?): RequestJob

    // ---------------------------------- 超时配置 ----------------------------------

    fun connectTimeout(timeout: Long): RequestBuilder2

    fun readTimeout(timeout: Long): RequestBuilder2

    fun writeTimeout(timeout: Long): RequestBuilder2
}
