/*
 * Reads an OkHttp response body as bytes, stream or text, giving null when there is no body.
 */
package app.intercept

import android.util.Log
import app.intercept.OkHttpBuilder.Companion.index
import app.net.request.ResponseBody
import java.io.InputStream

class OkHttpResponseBody(
    private val request: okhttp3.Request,
    private val body: okhttp3.ResponseBody?,
) : ResponseBody {

    /**
     * OkHttp bodies are one-shot, so read only one of these getters, once.
     */
    override val byteArray: ByteArray?
        get() = body?.bytes()

    override val stream: InputStream?
        get() = body?.byteStream()

    override val string: String?
        get() = body?.string()?.apply {
            // The text is logged with the request index only when logging is on.
            if (NetConfig.enableLog) {
                NetConfig.log(
                    Log.INFO,
                    NetConfig.TAG,
                    "【${request.index}】网络请求结果:$this"
                )
            }
        }

}
