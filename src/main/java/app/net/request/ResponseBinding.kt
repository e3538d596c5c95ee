/*
 * Two extensions, one per exception type, copy a response and its request onto an HTTP exception.
 * Each returns the same exception so it can be thrown inline. A null response leaves the exception
 * unchanged.
 */
package app.net.request

import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException

fun HttpResponseException.bindResponse(response: Response?) = apply {
    if (response != null) {
        request = response.request
        this.response = response
    }
}

fun HttpParseException.bindResponse(response: Response?) = apply {
    if (response != null) {
        request = response.request
        this.response = response
    }
}
