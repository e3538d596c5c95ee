package com.torbedor.app.net.api

/**
 * Build-stage HTTP error whose code is always CODE_PARSE_NO_GENERIC_TYPE (-2), with an optional
 * message and cause.
 */
class HttpBuildException constructor(message: String? = null, cause: Throwable? = null) : HttpException(CODE_PARSE_NO_GENERIC_TYPE, message, cause)
