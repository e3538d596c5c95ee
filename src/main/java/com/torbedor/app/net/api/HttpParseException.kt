package com.torbedor.app.net.api

/**
 * Parse-stage HTTP error with a code supplied by the caller, such as CODE_PARSE_ERROR (-1).
 */
class HttpParseException constructor(code: Int, message: String? = null, cause: Throwable? = null) : HttpException(code, message, cause)
