/*
 * Gives access to a reply body as text, bytes or a stream, each nullable.
 */
package app.net.request

import java.io.InputStream

interface ResponseBody {

    val string: String?

    val byteArray: ByteArray?

    val stream: InputStream?
}
