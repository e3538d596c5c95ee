package com.torbedor.app.net.api

import app.net.request.RequestBuilder2

/**
 * The builder that the request blocks of http(), httpFetcher().fetch and download configure.
 * Besides the setter calls of RequestBuilder2, the blocks assign url, params and method; these
 * are write-only and forward to setUrl, setParams and setMethod.
 */
interface IHttpBuilder : RequestBuilder2 {

    var url: String
        @Deprecated("write-only", level = DeprecationLevel.HIDDEN)
        get() = throw UnsupportedOperationException("url is write-only")
        set(value) {
            setUrl(value)
        }

    var params: Map<String, String?>
        @Deprecated("write-only", level = DeprecationLevel.HIDDEN)
        get() = throw UnsupportedOperationException("params is write-only")
        set(value) {
            setParams(value)
        }

    var method: Method
        @Deprecated("write-only", level = DeprecationLevel.HIDDEN)
        get() = throw UnsupportedOperationException("method is write-only")
        set(value) {
            setMethod(value)
        }
}

/**
 * The builder itself when it already is an IHttpBuilder, else a view of it that forwards every
 * call to it, so a request block can assign url, params and method.
 */
fun RequestBuilder2.asHttpBuilder(): IHttpBuilder =
    this as? IHttpBuilder ?: object : IHttpBuilder, RequestBuilder2 by this {}
