/*
 * Fetches DRM chapter tokens and a server timestamp over HTTP on background coroutines, and
 * reports results through listener callbacks. getChapBookToken turns the zero-based chapter index
 * into a chapter id, can clear the cached token, then calls downloadDrm. downloadDrm picks the
 * matching chapter entry from the JSON reply, or else reads the whole reply as one entry, and
 * saves the token in TokenCache through parseAndSaveToken. loadChapToken later reads that cached
 * string back and decodes it to bytes. A companion map hands out one shared lock object per book
 * and chapter pair.
 */
package com.torbedor.component.reader.impl

import androidx.collection.ArrayMap
import app.account.account
import app.book.service.ChapTokenService
import app.device.AppInfo
import app.device.TokenDecoder
import app.net.request.ApiResult
import app.reader4.ServerUrls
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.utils.LOG
import com.torbedor.utils.Util
import device.device
import java.io.PrintWriter
import java.io.StringWriter
import voucher.VoucherInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.TimestampHolder
import org.json.JSONObject
import token.TokenCache

/**
 * 功能：DRM服务接入模块
 * @see ChapTokenService
 */
class DRMServiceProvider : ChapTokenService<VoucherInfo> {

    /**
     * Only enableProgressDialog sets these two fields, and nothing shown here reads them.
     */
    var mNeedShowProgressDlg: Boolean = false
    var mProgressDialogMsg: String? = null


    /**
     * Writes the whole stack trace into a string so it can go out as the failure message; a null
     * throwable gives an empty string.
     */
    private fun stackTraceToString(ex: Throwable?): String {
        if (ex == null) return ""
        val stringWriter = StringWriter()
        val writer = PrintWriter(stringWriter)
        ex.printStackTrace(writer)
        writer.flush()
        return stringWriter.toString()
    }

    override fun enableProgressDialog(enable: Boolean, msg: String?) {
        this.mProgressDialogMsg = msg
        this.mNeedShowProgressDlg = enable
    }

    override fun getFullBookToken(bookId: Int, isTokenExpire: Boolean, callback: ChapTokenService.TokenListener<VoucherInfo>?) {
        TODO("Not yet implemented")
    }

    override fun getChapBookToken(
        bookId: Int,
        chapIndex: Int,
        isTokenExpire: Boolean,
        callback: ChapTokenService.TokenListener<VoucherInfo>?
    ) {
        //章节id
        val chapterId = chapIndex + 1

        // Once the cached entry is cleared, a failed download leaves no token, so loadChapToken
        // cannot return the old one.
        if (isTokenExpire) {
            TokenCache.instance.clearToken(bookId, chapterId)
        }

        // Runs on the IO dispatcher, so onSuccess and onFail are called on a background thread,
        // not on the caller's thread.
        GlobalScope.launch(Dispatchers.IO) {
            var retValue: String? = null
            var lastErr: Throwable? = null
            try {
                retValue = downloadDrm(bookId, chapterId)
            } catch (ex: Throwable) {
                lastErr = ex
            }
            if (retValue != null && callback != null) {
                callback.onSuccess(retValue)
                return@launch
            }
            LOG.E("fee", "章节计费失败", lastErr)
            callback?.let {
                val ret = VoucherInfo()
                ret.bookId = bookId
                ret.chapterId = chapterId
                // Uses the code of an HttpParseException, else the stage of an HttpException, else
                // -1. For example, the empty-token Exception from parseAndSaveToken gives -1.
                ret.errorCode = (lastErr as? HttpParseException)?.code ?: (lastErr as? HttpException)?.stage ?: -1
                ret.errorMsg = stackTraceToString(lastErr)
                it.onFail(ret)
            }
        }
    }

    /**
     * chapId must be the chapter id (index + 1) under which getChapBookToken saved the token, not
     * the raw chapter index.
     */
    override fun loadChapToken(bookId: Int, chapId: Int): ByteArray? {
        val tokenStr = TokenCache.instance.getToken(bookId, chapId)
        return TokenDecoder.decode(tokenStr)
    }

    override fun getTimeStamp(callback: ChapTokenService.TimeStampListener?) {
        GlobalScope.launch(Dispatchers.IO) {
            var out: TimestampHolder? = null
            try {
                val response = httpFetcher().fetch {
                    url = ServerUrls.URL_DRM_TIMESTAMP
                }
                // Any status of 400 or above becomes an exception. The catch below swallows it, so
                // it ends in onFail.
                if (response.code >= 400) {
                    throw HttpResponseException(response.code)
                }
                val body = response.body.string ?: throw HttpParseException(-1, "HttpResponse 解析结果为null")
                val res = ApiResult(body, TimestampHolder::class.java).getOrThrow()
                out = res
            } catch (ex: Throwable) {
                // 失败时走onFail回调
            }
            if (out != null && callback != null) {
                callback.onSuccess(out.timeStamp)
                return@launch
            }
            callback?.onFail()
        }
    }

    /**
     * Throws on a status of 400 or above, a null body, an ApiResult failure, malformed JSON, a
     * non-numeric key suffix or an empty token; getChapBookToken catches all of these.
     */
    suspend
    fun downloadDrm(bookId: Int, chapId: Int): String? {
        //返回结果 有可能包含一整本书的token
        val response = httpFetcher().fetch {
            url = ServerUrls.URL_DRM_CHAP_TOKEN
            val map = LinkedHashMap<String, String>()
            map["book_id"] = bookId.toString()
            map["chapter_id"] = chapId.toString()
            map["device_id"] = Util.urlEncode(device().getDeviceId(true))
            map["version"] = AppInfo.version
            map["channel_id"] = AppInfo.channelId
            map["user_id"] = account().name
            params = map
        }
        if (response.code >= 400) {
            throw HttpResponseException(response.code)
        }
        val body = response.body.string ?: throw HttpParseException(-1, "HttpResponse 解析结果为null")
        val data = ApiResult(body, String::class.java).getOrThrow()
        LOG.E("DRM请求", "【$bookId】【$chapId】")
        // Each top-level key is read as ending in "_" plus a chapter id. Entries whose value is
        // not a JSON object are skipped by optJSONObject.
        val root = JSONObject(data)
        var ret: String? = null
        //提取chapterId对应的部分
        if (isValidChapter(chapId)) {
            val rootIt = root.keys()
            while (rootIt.hasNext()) {
                val key = rootIt.next()
                val tokenItem = root.optJSONObject(key)
                tokenItem?.let {
                    // Takes the text after the last underscore, so a key like "c_12" gives 12. A
                    // key with no underscore is parsed whole, and parseInt throws on non-digits.
                    val index = key.substring(key.lastIndexOf("_") + 1)
                    val tokenCid = Integer.parseInt(index)
                    if (tokenCid == chapId) {
                        ret = parseAndSaveToken(bookId, chapId, it)
                    }
                }
            }
        }
        // If no keyed entry matched, the root object itself must hold a "token" field, or
        // parseAndSaveToken throws.
        if (ret == null) {
            //处理全本
            ret = parseAndSaveToken(bookId, chapId, root)
        }
        return ret
    }

    /**
     * Every id except -9527 goes through the per-chapter key search; -9527 goes straight to the
     * root lookup.
     */
    private fun isValidChapter(chapId: Int): Boolean {
        return -9527 != chapId
    }

    companion object {

        /**
         * optString returns an empty string for a missing key, so a missing token and an empty one
         * both throw. The token is saved under the given chapter id, even when it came from the
         * root object.
         */
        private fun parseAndSaveToken(bid: Int, chapId: Int, data: JSONObject): String {
            val token = data.optString("token")
            if (token.isEmpty()) {
                throw Exception("drm token is empty, bid:$bid,cid:$chapId")
            }
            //save token
            TokenCache.instance.saveToken(bid, chapId, token)
            return token
        }

        private val serialEpubLocks = ArrayMap<String, Any>()

        /**
         * 获取文件锁
         * @param bookId 书籍id
         * @param chapterId 章节id
         */
        @JvmStatic
        fun getSerialEpubDrmFileLock(bookId: Int, chapterId: Int): Any? {
            // A book id of zero or less, or a negative chapter id, gets no lock, so callers must
            // handle null.
            if (bookId <= 0 || chapterId < 0) {
                return null
            }
            val key = "${bookId}_$chapterId"
            // ArrayMap is not synchronized, and the check and insert must happen as one step so
            // that two threads asking for the same key get the same object. Entries are never
            // removed.
            synchronized(serialEpubLocks) {
                var lock = serialEpubLocks[key]
                if (lock == null) {
                    lock = Any()
                    serialEpubLocks[key] = lock!!
                }
                return lock
            }
        }
    }
}
