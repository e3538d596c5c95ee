/*
 * Rewrites POST requests that carry a "Content-Encoding: gzip" header and a ByteArrayRequestBody.
 * The form-encoded bytes are read as UTF-8 text and converted to a JSON object. That JSON replaces
 * the body and is gzip-compressed as it is written out. Every other request passes through
 * unchanged, and the header is left in place.
 */
package app.net.gzip

import app.intercept.ByteArrayRequestBody
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.Okio
import java.net.URLDecoder

class GzipRequestInterceptor : Interceptor {

    /**
     * Keys stay as written and only values are URL-decoded, so "a=1&b=x%20y" gives {"a":"1","b":"x
     * y"}; a repeated key keeps its last value through toMap.
     */
    private fun formToJson(body: String): String {
        // key1=value1&key2=value2
        val split = body.split("&").map {
            val split = it.split("=")
            split[0] to URLDecoder.decode(split[1])
        }.toMap()
        return Gson().toJson(split)
    }

    private fun buildBody(json: String): RequestBody {
        return JsonRequestBody(json)
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Content-Encoding") == "gzip" && request.body() != null && request.method() == "POST") {
            val requestBody = request.body()
            if (requestBody is ByteArrayRequestBody) {
                val form = String(requestBody.postBody, Charsets.UTF_8)
                val json = formToJson(form)
                val jsonBody = buildBody(json)
                return chain.proceed(request.newBuilder().post(jsonBody).build())
            }
        }
        return chain.proceed(request)
    }

    class JsonRequestBody(private val json: String) : RequestBody() {
        override fun contentType(): MediaType? {
            return MediaType.parse("application/octet-stream")
        }

        override fun contentLength(): Long {
            // -1 marks the length as unknown, since the compressed size exists only after writing.
            return -1L
        }

        override fun writeTo(sink: BufferedSink) {
            val gzip = Okio.buffer(GzipSink(sink))
            gzip.write(json.toByteArray(Charsets.UTF_8))
            // Closing the gzip sink finishes the stream and writes its trailer.
            gzip.close()
        }
    }
}
