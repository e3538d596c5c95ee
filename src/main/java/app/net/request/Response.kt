/*
 * Read-only view of an HTTP reply: status code, body, headers and the Request that produced it.
 */
package app.net.request

interface Response : HasHeaders {

    val code: Int

    val body: ResponseBody

    override val headers: Headers

    val request: Request
}
