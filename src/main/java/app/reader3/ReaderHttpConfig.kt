/*
 * Supplies the download layer with server URLs, default headers, the root directory and native
 * epub append hooks, and signs requests. To sign, it splits the URL into path and query and turns
 * the post data into a sorted, encoded parameter string. It then joins body, sorted unencoded
 * query, path and a millisecond timestamp with '&' and signs that string. The returned headers
 * carry the app id, timestamp, algorithm name and signature.
 */
package app.reader3

import android.content.Context
import android.net.Uri
import app.book.service.DownloadConfig
import app.environment.AppEnvironment
import app.reader4.ServerUrls
import com.torbedor.app.net.api.http
import com.torbedor.iReader.JNI.core
import com.torbedor.utils.LOG

class ReaderHttpConfig : DownloadConfig {
    override fun getChapListUrl(): String? =
        ServerUrls.chapterListUrl

    override fun getEpubHeadDownloadUrl(): String? =
        ServerUrls.headUrl

    override fun getEpubResDownloadUrl(): String? =
        ServerUrls.pubDownloadUrl

    override fun getEpubZipDownloadUrl(): String? =
        ServerUrls.preDownloadUrl

    override fun getDefHttpMethod(): String =
        "get"

    override fun getDefHttpHeaders(): HashMap<String, String> {
            // Capacity 1 because only the app id header is set.
            val headers = HashMap<String, String>(1)
            headers["X-AppId"] = AppEnvironment.getInstance().getAppID()
            return headers
        }

    override fun getRootDirName(): String? =
        AppEnvironment.getInstance().getRootDirName()

    override fun appendEpubFile(bookPathName: String?, chapPathName: String?): Boolean {
        return core.appendEpubFile(bookPathName, chapPathName)
    }

    override fun appendChapFile(bookPathName: String?, chapPathName: String?, bookId: Int): Boolean {
        return core.appendChapFile(bookPathName, chapPathName, bookId, null)
    }

    override fun getSerialEpubPubResVersion(pubResPathName: String?): Int {
        return core.getSerialEpubPubResVersion(pubResPathName)
    }

    override fun sign(url: String?, postData: HashMap<String, String>?): HashMap<String, String> {
        val uri = Uri.parse(url)
        // A URL with no path signs an empty path segment.
        val path = uri.path ?: ""
        // For a repeated query key, only the value returned by getQueryParameter, the first
        // occurrence, is kept.
        val queryParams = mutableMapOf<String, String?>().also { map ->
            uri.queryParameterNames?.forEach { key ->
                map[key] = uri.getQueryParameter(key)
            }
        }
        // Post data is sorted and URL-encoded; null post data gives null, which buildSignHeaders
        // treats as an empty body.
        val body = convertMapToParams(postData)
        return buildSignHeaders(path, queryParams, body, false)
    }

    override fun getApplicationContext(): Context? {
        return AppEnvironment.getInstance().getApplicationContext()
    }

    override fun appendURLParam(url: String?): String? {
        return http().appendUrlParams(url)
    }

    private fun buildSignHeaders(
        path: String,
        queryParams: Map<String, String?>?,
        postBody: String?,
        isEva: Boolean
    ): HashMap<String, String> {
        val timestamp = System.currentTimeMillis().toString()
        val safeBody = postBody ?: ""
        // Query parameters are signed sorted but not URL-encoded
        val sortedQuery = convertMapToParams(queryParams, encode = false) ?: ""
        // Example: body "a=1", query "x=y", path "/p" and timestamp "123" give "a=1&x=y&/p&123";
        // an empty body still leaves the leading '&'.
        val signStr = safeBody + "&" + sortedQuery + "&" + path + "&" + timestamp
        // sign always passes false here, so requests from this class use the plain RSA-SHA256
        // mode.
        val signature =
            if (isEva) http().sign("RSA-SHA256/EVA", signStr)
            else http().sign("RSA-SHA256", signStr)
        LOG.I("eva_net_sign", "原始字符：$signStr 签名：$signature")
        return hashMapOf(
            "X-AppId" to AppEnvironment.getInstance().getAppID(),
            "X-SIG-Timestamp" to timestamp,
            "X-SIG-Alg" to "RSA-SHA256",
            "X-SIG-Sign" to signature
        )
    }

    fun convertMapToParams(
        params: Map<String, String?>?,
        sort: Boolean = true,
        encode: Boolean = true
    ): String? {
        if (params == null) return null
        // Sorting is by plain string order of the keys, so the signed text does not depend on map
        // iteration order.
        val sortedKeys = params.keys.toList().let { if (sort) it.sorted() else it }
        val paramStr = StringBuilder()
        for (key in sortedKeys) {
            val value = params[key].let { if (encode) java.net.URLEncoder.encode(it) else it }
            // A blank value drops its key entirely: {c=3, a=, b=2} becomes "b=2&c=3".
            if (value != null && !value.isBlank()) {
                paramStr.append("&").append(key).append("=").append(value)
            }
        }
        // Strips the leading '&'; if every value was dropped the result is an empty string, not
        // null.
        return if (paramStr.isEmpty()) "" else paramStr.substring(1)
    }
}
