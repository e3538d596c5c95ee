package com.torbedor.app.net.api

/**
 * Response-stage HTTP error whose code is supplied by the caller, for example the HTTP status in
 * ReadAdRepo.
 */
class HttpResponseException constructor(code: Int, message: String? = null, cause: Throwable? = null) : HttpException(code, message, cause)
