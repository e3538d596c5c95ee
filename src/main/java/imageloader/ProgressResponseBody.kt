/*
 * Wraps an OkHttp ResponseBody so that every read from its source reports cumulative bytes and the
 * content length to a ProgressListener, keyed by URL. The buffered source is created lazily on
 * first use and then reused, so all reads pass through the same counting ProgressForwardingSource.
 */
package imageloader

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class ProgressResponseBody(private val url: String, private val responseBody: ResponseBody, private val progressListener: ProgressListener) : ResponseBody() {
    interface ProgressListener {
        fun onProgress(url: String, bytesRead: Long, totalBytes: Long)
    }

    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType {
        // A body without a media type makes this throw a NullPointerException.
        return responseBody.contentType()!!
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            val source = responseBody.source()
            bufferedSource = Okio.buffer(wrapSource(source))
        }
        return bufferedSource!!
    }

    private fun wrapSource(source: Source): Source {
        return ProgressForwardingSource(source)
    }

    private inner class ProgressForwardingSource(delegate: Source) : ForwardingSource(delegate) {
         var totalBytesRead: Long = 0
        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)

            val contentLength = responseBody.contentLength()
            // At end of stream the reported total becomes contentLength. With a known length, for
            // example 1000, the listener sees 1000 of 1000. With an unknown length it sees -1,
            // which the dispatcher treats as completion.
            if (bytesRead.toInt() == -1) {
                // this source is exhausted
                totalBytesRead = contentLength
            } else {
                totalBytesRead += bytesRead
            }
            progressListener.onProgress(url, totalBytesRead, contentLength)
            return bytesRead
        }
    }

}
