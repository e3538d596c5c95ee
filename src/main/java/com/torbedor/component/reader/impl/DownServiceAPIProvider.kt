/*
 * Implements the book purchase service by passing chapter downloads to ChapterDownloader and
 * turning fee results and HTTP responses into purchase callbacks. Pack purchases go through
 * FeeManager with a FeeResultCallback, which builds a ChapterDownloadInfo from the fee result.
 * getEpubBatchDownInfo chains that purchase into fetchDownloadPatch when the package node has no
 * pack URL yet. getCover and fetchDownloadPatch run their requests in GlobalScope on the IO
 * dispatcher, so their callbacks run on a background thread and are not tied to any lifecycle.
 * Every callback is nullable, and failures reach the caller only through onFail.
 */
package com.torbedor.component.reader.impl

import androidx.lifecycle.LifecycleOwner
import info.DownloadUrlInfo
import info.EpubBatchInfo
import app.download.callback.DownloadListener2
import app.download.callback.DownNodeListener
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.component.reader.impl.down.bean.PackDownloadBean
import com.torbedor.readFunc.fee.manager.AbsFeeIntent
import com.torbedor.readFunc.fee.manager.FeeManager
import com.torbedor.readFunc.fee.manager.FeeResultListener
import app.reader4.ServerUrls
import app.download.ChapterDownloadInfo
import app.download.ChapterDownloader
import app.download.PackDownloadInfo
import fee.FeeIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.net.request.ApiResult
import download.node.DownNode
import download.node.EpubPackageNode
import org.json.JSONObject
import app.billing.FeeResult
import app.book.service.BookPurchaseService
import java.util.Objects

class DownServiceAPIProvider : BookPurchaseService {

    /**
     * Starts a PACK fee flow whose intent takes a chapter count rather than an end ID: startId 10
     * and endId 25 give a count of 15, and the defaults give a start of -1 with a count of 0.
     */
    private fun requestPackFee(bookId: Int,
                               callback: BookPurchaseService.PurchaseCallback<DownloadUrlInfo>?,
                               startId: Int = -1, endId: Int = -1) {
        FeeManager.getInstance().startFee(FeeIntent(AbsFeeIntent.FeeType.PACK,
                false,
                bookId,
                startId,
                endId - startId,
                FeeResultCallback(bookId, callback)))
    }

    /**
     * Adapts a fee result to the purchase callback; with a null callback the result goes nowhere.
     */
    class FeeResultCallback(private val bookId: Int, private val callback: BookPurchaseService.PurchaseCallback<DownloadUrlInfo>?)
        : FeeResultListener<Objects, FeeResult> {

        override fun onFeeResult(result: FeeResult, intent: AbsFeeIntent<Objects>) {
            if (result.isSuccess) {
                val info = ChapterDownloadInfo().apply {
                    downloadUrl = result.feeResultBean.downloadInfo.downloadUrl
                    // Stored one below the fee's maxDownloadChapter: 50 becomes 49.
                    maxChapId = result.feeResultBean.downloadInfo.maxDownloadChapter - 1
                    this.bookId = this@FeeResultCallback.bookId
                }
                // The top-level download URL replaces the bean's URL only when it is relative, so
                // "/pack/1" becomes ServerUrls.baseUrl + "/pack/1". An absolute or null top-level
                // URL leaves the bean's URL in place.
                val downUrl = result.downLoadUrl
                if (downUrl != null && !downUrl.startsWith("http")) {
                    info.downloadUrl = ServerUrls.baseUrl + downUrl
                }

                callback?.onSuccess(info)
            } else {
                callback?.onFail()
            }
        }
    }

    override fun downloadChap(bookId: Int, chapID: Int, bookFilePath: String, owner: LifecycleOwner, listener: DownloadListener2) {
        // A listener without status updates gets them dropped.
        val nodeListener = listener as? DownNodeListener ?: object : DownNodeListener, DownloadListener2 by listener {
            override fun onStatusUpdate(status: Int, node: DownNode?) {}
        }
        ChapterDownloader.downloadChap(bookId, chapID, bookFilePath, owner, nodeListener)
    }

    override fun downloadChapCache(bookId: Int, chapID: Int, baseNode: DownNode) {
        ChapterDownloader.downloadChapCache(bookId, chapID, baseNode)
    }

    override fun getPurchasedInfo(bookId: Int, callback: BookPurchaseService.PurchaseCallback<DownloadUrlInfo>?) {
        // No chapter range is passed, so the defaults apply.
        requestPackFee(bookId, callback)
    }

    override fun getCover(bookId: Int, callback: BookPurchaseService.PurchaseCallback<String>?) {
        // The book ID is appended directly to the basic info URL.
        val url = ServerUrls.basicInfoUrl + bookId
        GlobalScope.launch(Dispatchers.IO) {
            // Any throwable from the request, a status of 400 or above, and a null body all
            // collapse to null and end in onFail.
            val json = try {
                val response = httpFetcher().fetch { this.url = url }
                if (response.code >= 400) {
                    throw HttpResponseException(response.code)
                }
                response.body.string ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull")
            } catch (e: Throwable) {
                null
            }
            if (json != null) {
                try {
                    // Expects the cover URL at body.<bookId>.pic, for example body."123".pic for
                    // book 123. A missing key throws and is reported as onFail.
                    val obj = JSONObject(json).getJSONObject("body").getJSONObject(bookId.toString())
                    callback?.onSuccess(obj.getString("pic"))
                } catch (e: Exception) {
                    callback?.onFail()
                }
            } else {
                callback?.onFail()
            }
        }
    }

    override fun getEpubBatchDownInfo(node: DownNode, c: BookPurchaseService.PurchaseCallback<EpubBatchInfo>?) {
        // Any node that is not an EpubPackageNode throws ClassCastException here.
        val packNode = node as EpubPackageNode
        // Without a pack URL, the package is paid for first, and the fee's URL and max chapter
        // drive the fetch. Otherwise the fetch resumes from nextChapId up to endChapID.
        if (packNode.packUrl == null) {
            requestPackFee(
                node.bookId,
                object : BookPurchaseService.PurchaseCallback<DownloadUrlInfo> {
                    override fun onSuccess(result: DownloadUrlInfo) {
                        fetchDownloadPatch(result.downloadUrl, packNode.startChapID, result.maxChapId, c)
                    }

                    override fun onFail() {
                        c?.onFail()
                    }
                },
                packNode.startChapID,
                packNode.endChapID
            )
        } else {
            fetchDownloadPatch(packNode.packUrl, packNode.nextChapId, packNode.endChapID, c)
        }
    }

    private fun fetchDownloadPatch(patchUrl: String,
                                   startChPid: Int,
                                   maxChPid: Int,
                                   callback: BookPurchaseService.PurchaseCallback<EpubBatchInfo>?) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = httpFetcher().fetch {
                    url = patchUrl
                    // The chapter after startChPid is sent under both parameter names, so 9 is
                    // sent as "10".
                    params = mutableMapOf("start_id" to (startChPid + 1).toString(), "startChapID" to (startChPid + 1).toString())
                }
                if (response.code >= 400) {
                    throw HttpResponseException(response.code)
                }
                val body = response.body.string ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull")
                // getOrThrow raises on an unsuccessful API result, and the catch below turns that
                // into onFail.
                val result = ApiResult(body, PackDownloadBean::class.java).getOrThrow()
                PackDownloadInfo(result).apply {
                    this.maxChapId = maxChPid
                    this.batchDownloadAPIUrl = patchUrl
                    callback?.onSuccess(this)
                }
            } catch (e: Exception) {
                // Status, parse and API errors are all logged and reported to the caller only as
                // onFail.
                e.printStackTrace()
                callback?.onFail()
            }
        }
    }
}
