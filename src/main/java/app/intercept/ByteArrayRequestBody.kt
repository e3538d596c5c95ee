/*
 * Request body that sends a fixed byte array, keeping the array public so requests can read it
 * back.
 */
package app.intercept

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ByteArrayRequestBody(
    val postBody: ByteArray,
    private val contentType: MediaType,
) : RequestBody() {
    override fun contentLength(): Long = postBody.size.toLong()
    override fun contentType(): MediaType = contentType
    override fun writeTo(sink: BufferedSink) {
        sink.write(postBody, 0, postBody.size)
    }
}
