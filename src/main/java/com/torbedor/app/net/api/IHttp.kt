/*
 * Declares the HTTP helper contract: host base paths, URL query building, parameter lookup, typed
 * JSON parsing, signing, and a hook for refreshed URL parameters.
 */
package com.torbedor.app.net.api

import java.lang.reflect.Type

interface IHttp {

    enum class Host {
        PHP, UC, H5, WELFARE, READ, EVA
    }


    fun appendUrlParams(url: String? = null, params: Map<String, String?>? = null): String?

    fun convertParamsToSortedUrl(params: Map<String, String?>?) = convertParamsToUrl(params,true,true)

    /**
     * Sorting and encoding both default to true, and convertParamsToSortedUrl calls this with both
     * set to true.
     */
    fun convertParamsToUrl(params: Map<String, String?>?, sort: Boolean = true, encode: Boolean = true): String?

    fun getHostPath(host: Host = Host.PHP): String

    fun getUrlParam(key: String): String?

    @Throws(HttpParseException::class)
    fun <T> parseObject(json: String?, type: Type): T?

    fun sign(alg: String, origin: String): String

    fun notifyUrlParams()

    /**
     * Only forwards to notifyUrlParams, so implementations need to define only that method.
     */
    fun updateUrlParams() {
        notifyUrlParams()
    }
}
