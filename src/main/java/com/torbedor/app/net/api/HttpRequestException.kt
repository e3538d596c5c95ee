package com.torbedor.app.net.api

/**
 * Request-stage HTTP error that wraps a cause, with code CODE_PARSE_ERROR (-1) and no message.
 */
class HttpRequestException constructor(cause: Throwable? = null) : HttpException(CODE_PARSE_ERROR, null, cause)
