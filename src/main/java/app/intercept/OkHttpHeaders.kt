/*
 * Exposes OkHttp headers through the app's Headers lookup by name.
 */
package app.intercept

import app.net.request.Headers

class OkHttpHeaders(private val headers: okhttp3.Headers) : Headers {
    override operator fun get(key: String): String? = headers[key]
}
