/*
 * Read-only view of a sent HTTP request: url, method, optional post body and headers.
 */
package app.net.request

import com.torbedor.app.net.api.Method

interface Request : HasHeaders {

    val url: String

    val method: Method

    val postBody: ByteArray?

    override val headers: Headers
}
