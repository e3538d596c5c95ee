/*
 * Sealed base for HTTP errors. Each one carries a numeric code, a stage taken from its concrete
 * subclass, and the request and response it may be bound to.
 */
package com.torbedor.app.net.api

import app.net.request.Request
import app.net.request.Response

sealed class HttpException @JvmOverloads protected constructor(val code: Int, message: String? = null, cause: Throwable? = null)
    : Exception(message, cause) {

    /**
     * Computed once, from the runtime subclass. Because the class is sealed, the when covers every
     * case; for example, an HttpParseException gets STAGE_PARSE (4).
     */
    val stage: Int = when (this) {
        is HttpBuildException -> STAGE_BUILD
        is HttpRequestException -> STAGE_REQUEST
        is HttpResponseException -> STAGE_RESPONSE
        is HttpParseException -> STAGE_PARSE
    }

    /**
     * Null until set after construction.
     */
    open var request: Request? = null
    open var response: Response? = null

    companion object {
        const val CODE_PARSE_ERROR = -1
        // generic type
        const val CODE_PARSE_NO_GENERIC_TYPE = -2
        // listener
        const val CODE_PARSE_ERROR_ON_LISTENER = -3

        // request stage
        const val STAGE_BUILD = 1
        const val STAGE_REQUEST = 2
        const val STAGE_RESPONSE = 3
        const val STAGE_PARSE = 4
    }
}
