/*
 * A do-nothing IHttpBuilder: every setter ignores its argument and returns this same instance, so
 * call chains still run, while both request paths report one failure instead of sending anything.
 */
package com.torbedor.app.net.api

import app.net.request.Response
import app.net.request.ResponseListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * builder 为空时，默认返回的空builder，请进行检查builder是否存在
 */
class EmptyHttpBuilder : IHttpBuilder {

    /**
     * Created on first use and then reused, so every failure from this builder carries the same
     * exception instance.
     */
    val error by lazy { HttpBuildException("通过路由【/main/net/builder】获取IHttpBuilder失败") }

    @Throws(HttpBuildException::class)
    override fun request(): Response = throw error

    /**
     * The listener is called on the main dispatcher from GlobalScope; with a null listener the
     * launched job does nothing.
     */
    override fun request(listener: ResponseListener?) = GlobalScope.launch(Dispatchers.Main){ listener?.onFail(error) }

    override fun setUrl(url: String): IHttpBuilder = this

    override fun appendHeader(key: String, value: String?) = this

    override fun appendHeaders(headers: Map<String, String>) = this

    override fun setParams(params: Map<String, String?>) = this

    override fun setMethod(method: Method) = this

    override fun setPostBody(postBody: Map<String, String>, contentType: String) = this

    override fun setFiles(files: Map<String, File>, contentType: String) = this

    override fun setFile(file: File?, contentType: String) = this

    override fun connectTimeout(timeout: Long) = this

    override fun readTimeout(timeout: Long) = this

    override fun writeTimeout(timeout: Long) = this

    override fun ignoreP(ignore: Boolean) = this

    override fun ignoreSign(ignore: Boolean) = this
}
