/*
 * Starts chapter and package downloads through DownloadFacade, running a fee check first for
 * single chapters. downloadChap and downloadChapCache each build a DownNode and a FeeIntent. The
 * FeeIntent's callback starts or fails the download once FeeManager answers. The companion shares
 * one value, mainFeeChapId, which is set by every chapter request. It is read by the cache fee
 * callback and by the cache auto-order rule.
 */
package app.download

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import app.download.callback.DownNodeListener
import app.download.callback.FileDownloadPolicy
import app.reader4.ServerUrls
import com.torbedor.readFunc.download.task.TaskFailReason
import com.torbedor.readFunc.download.task.TaskResult
import com.torbedor.readFunc.fee.manager.AbsFeeIntent
import com.torbedor.readFunc.fee.manager.AbsFeeResult
import com.torbedor.readFunc.fee.manager.FeeManager
import com.torbedor.router.api.Router
import com.torbedor.utils.LOG
import download.bridge.DownloadFacade
import download.bridge.DownloadTaskBuilder
import download.node.ChapterCacheNode
import download.node.DownNode
import fee.FeeIntent
import ui.progress.ProgressDialogProvider
import util.AppContextHolder

/**
 * 章节下载辅助类，下载前先进行付费检测
 */
class ChapterDownloader {

    companion object DownloadHelper {

        /**
         * Chapter id set by the latest downloadChap or downloadChapCache call. It is 0 before
         * either runs.
         */
        private var mainFeeChapId = 0

        init {
            // Registered once, when the companion is first initialised. It answers true only for
            // chapters after mainFeeChapId: with it at 10, chapter 11 gives true and chapter 10
            // gives false.
            FeeManager.getInstance().setCacheFeeCallback { chapId ->
                LOG.I("Fee", "check cache Fee:$chapId->${chapId > mainFeeChapId}")
                chapId > mainFeeChapId
            }
        }

        /**
         * 下载章节，下载前先进行付费检测
         * @param showProgress 是否展示加载进度框
         * @param skipDownDrm  是否跳过DRM下载
         */
        fun downloadChap(
            bookId: Int,
            chapID: Int,
            bookFilePath: String,
            lifecycleOwner: LifecycleOwner,
            chapterDownListener: DownNodeListener,
            showProgress: Boolean = true,
            skipDownDrm: Boolean = false
        ) {
            // Set before the fee check starts, so the cache callback and isAutoOrderForCache
            // compare against this chapter.
            setMainFeeChapId(chapID)
            val listener = wrapListener(chapterDownListener, showProgress)
            // An empty book path is passed as null. The wrapped listener is attached, so an error
            // or finish also hides the dialog.
            val downNode = DownloadTaskBuilder(true)
                .createChapter(
                    bookId,
                    chapID,
                    if (TextUtils.isEmpty(bookFilePath)) null else bookFilePath,
                    "",
                    null
                )
                .setPriority(true)
                .setAllowShowOrder(true)
                .setListener(lifecycleOwner, listener, false)
                .skipDrmDown(skipDownDrm)
                .create()
            val feeCallback =
                { feeResult: AbsFeeResult, feeIntent: AbsFeeIntent<*> ->
                    onFeeResultWithProgress(
                        showProgress,
                        downNode,
                        listener,
                        feeResult,
                        feeIntent
                    )
                }
            //需要展示下载章节，执行下载前，先进行触发费包检测
            val feeIntent =
                FeeIntent(AbsFeeIntent.FeeType.CHAP, false, bookId, chapID, feeCallback)
                    .apply {
                        setFrontFee(true)
                        // Front fee is on, and auto-ordering follows the book's own setting,
                        // unlike the cache path.
                        setAutoFee(FeeManager.getInstance().isAutoOrder(bookId))
                    }
            // The dialog is shown before the fee check starts. Cancelling it cancels both the fee
            // request and the download node.
            if (showProgress) showProgress("加载中……", downNode, feeIntent)
            FeeManager.getInstance().startFee(feeIntent)
        }

        //page cache专门处理，没有进度条，仅在开启自动订购且章节接近当前付费章节时自动付费
        fun downloadChapCache(bookId: Int, chapID: Int, baseNode: DownNode) {
            // baseNode must be a ChapterCacheNode, or the cast throws. The shared id becomes that
            // node's chapter, not chapID.
            setMainFeeChapId((baseNode as ChapterCacheNode).chapterId)

            // Merging with existing tasks is turned off, and the node is merged with baseNode
            // explicitly instead.
            val downNode = DownloadTaskBuilder(true)
                .createChapter(bookId, chapID, true)
                .setNeedMergeExistTask(false)
                .create()

            downNode.mergeNode(baseNode)

            val feeCallback = { feeResult: AbsFeeResult, feeIntent: AbsFeeIntent<*> ->
                onFeeResultCache(downNode, feeResult, feeIntent)
            }
            //需要展示下载章节，执行下载前，先进行触发费包检测
            val feeIntent =
                FeeIntent(AbsFeeIntent.FeeType.CHAP, false, bookId, chapID, feeCallback)
                    .apply {
                        setFrontFee(false)
                        setForCache(true)
                        setAutoFee(isAutoOrderForCache(bookId, chapID)) //需要在这里定制isAutoOrder方法
                    }
            FeeManager.getInstance().startFee(feeIntent)
        }


        fun downloadPack(
            bookId: Int,
            startChapId: Int,
            endChapId: Int,
            bookPath: String,
            batchDownAPI: String?,
            checker: FileDownloadPolicy
        ) {
            // Package downloads start at once: there is no fee check and no dialog, and
            // mainFeeChapId is left unchanged.
            val node = DownloadTaskBuilder(true)
                .createPackage(bookId, startChapId, endChapId, bookPath, batchDownAPI, checker)
                .create()
            DownloadFacade.start(node)
        }

        fun downloadPackPurchased(bookId: Int, currentChapIndex: Int, bookPath: String, checker: FileDownloadPolicy) {
            val node = DownloadTaskBuilder(true)
                .createPurchasedPackage(bookId, currentChapIndex, bookPath, checker)
                .create()
            DownloadFacade.start(node)
        }

        private fun wrapListener(
            chapterDownloadListener: DownNodeListener,
            showProgress: Boolean
        ): DownNodeListener {
            return ProgressAwareListener(chapterDownloadListener, showProgress)
        }

        /**
         * Handles the fee answer for downloadChap. An ORDER status only hides the dialog and
         * starts no download. A result that is neither ORDER, success nor failure does nothing
         * here.
         */
        private fun onFeeResultWithProgress(
            showProgress: Boolean, downNode: DownNode,
            chapterDownloadListener: DownNodeListener,
            feeResult: AbsFeeResult,
            feeIntent: AbsFeeIntent<*>
        ) {
            if (feeResult.feeStatus == AbsFeeResult.FeeStatus.ORDER) {
                if (showProgress) hideProgress()
            } else if (feeResult.isSuccess) {
                var downLoadUrl = feeResult.downLoadUrl
                val downUrl = feeResult.downLoadUrl
                if (downUrl != null) {
                    // A relative path gets ServerUrls.baseUrl prepended, so "/c/5.zip" becomes
                    // baseUrl + "/c/5.zip". Any URL starting with "http", https included, is kept
                    // as is.
                    if (!downUrl.startsWith("http")) {
                        downLoadUrl = ServerUrls.baseUrl + downUrl
                    }
                    val epubPreResUrl = feeResult.downloadInfo.epubPreResUrl
                    // A non-blank EPUB pre-resource URL is stored under "downPreResUrl" in the
                    // node's params. The map is created if the node has none.
                    if (!epubPreResUrl.isNullOrBlank()) {
                        //通过参数表传递预下载资源地址
                        if (downNode.params != null) {
                            downNode.params["downPreResUrl"] = epubPreResUrl
                        } else {
                            downNode.params = HashMap<String, Any>().let { map ->
                                map["downPreResUrl"] = epubPreResUrl
                                map
                            }
                        }
                    }
                }
                // This is assigned even when the fee result carried no URL, in which case it is
                // null.
                downNode.downloadUrl = downLoadUrl
                DownloadFacade.start(downNode)
            } else if (feeResult.isFailed) {
                val taskFailReason = TaskFailReason.FEE_ERR
                taskFailReason.setDetail(feeResult.failReason.toString())
                // The listener is the ProgressAwareListener, so the error also hides the dialog
                // and reaches the caller on the UI thread.
                chapterDownloadListener.onError(taskFailReason, downNode)
            }
        }

        /**
         * Handles fee answers for cache downloads. No dialog is involved, and an ORDER status gets
         * no separate branch.
         */
        private fun onFeeResultCache(
            downNode: DownNode, feeResult: AbsFeeResult, feeIntent: AbsFeeIntent<*>
        ) {
            if (feeResult.isSuccess) {
                val downLoadUrl = feeResult.downLoadUrl
                val remoteFileUrl = feeResult.downLoadUrl
                // Same URL rule as the chapter path: only a non-null path that does not start with
                // "http" gets baseUrl prepended.
                downNode.downloadUrl = if (remoteFileUrl != null && !remoteFileUrl.startsWith("http")) {
                    ServerUrls.baseUrl + remoteFileUrl
                } else downLoadUrl
                DownloadFacade.start(downNode)
            } else if (feeResult.isFailed) {
                val taskFailReason = TaskFailReason.FEE_ERR
                taskFailReason.setDetail(feeResult.failReason.toString())
                // No listener is held here, so the failure is posted to the node itself as a FAIL
                // result.
                downNode.postMessage(TaskResult(TaskResult.Type.FAIL, taskFailReason), "")
            }
        }

        /**
         * Start, error and finish reach the wrapped listener on the UI thread. Status updates are
         * passed on in the reporting thread. When showProgress is set, error and finish also log
         * and hide the dialog before posting.
         */
        private class ProgressAwareListener(
            private val chapterDownListener: DownNodeListener, private val showProgress: Boolean
        ) : DownNodeListener {

            override fun onStart(downNode: DownNode) {
                AppContextHolder.runOnUiThread { notifyStart(chapterDownListener, downNode) }
            }

            override fun onError(reason: TaskFailReason, downNode: DownNode) {
                if (showProgress) {
                    LOG.E("Download", "err:$downNode by:$reason")
                    ChapterDownloader.hideProgress()
                }
                AppContextHolder.runOnUiThread { notifyError(chapterDownListener, reason, downNode) }
            }

            override fun onFinish(downNode: DownNode) {
                if (showProgress) {
                    LOG.I("Download", "finish:$downNode")
                    ChapterDownloader.hideProgress()
                }
                AppContextHolder.runOnUiThread { notifyFinish(chapterDownListener, downNode) }
            }

            override fun onStatusUpdate(status: Int, downNode: DownNode) {
                chapterDownListener.onStatusUpdate(status, downNode)
            }

            companion object {
                private fun notifyStart(
                    chapterDownListener: DownNodeListener,
                    downNode: DownNode
                ) {
                    chapterDownListener.onStart(downNode)
                }

                private fun notifyError(
                    chapterDownListener: DownNodeListener, reason: TaskFailReason,
                    downNode: DownNode
                ) {
                    chapterDownListener.onError(reason, downNode)
                }

                private fun notifyFinish(
                    chapterDownListener: DownNodeListener,
                    downNode: DownNode
                ) {
                    chapterDownListener.onFinish(downNode)
                }
            }
        }

        private class ProgressCancelCallback(
            private val feeIntent: FeeIntent,
            private val downNode: DownNode
        ) : ProgressDialogProvider.ProgressCancelListener {
            override fun onCancel(data: Any?) {
                FeeManager.getInstance().cancelFee(feeIntent.key)
                DownloadFacade.cancelDownload(downNode.key)
            }
        }

        private fun showProgress(
            message: String, downIntent: DownNode,
            feeIntent: FeeIntent
        ) {
            // The provider is looked up by route on each call. If it is missing or is not a
            // ProgressDialogProvider, nothing is shown.
            val providerObj = Router.getInstance().getProvider("/reader/ProgressDialogProviderImpl")
            (providerObj as? ProgressDialogProvider)?.showProgressDialog(
                message,
                ProgressCancelCallback(feeIntent, downIntent),
                null
            )
        }

        /**
         * Called by ProgressAwareListener and on an ORDER fee status. Like showProgress, it does
         * nothing when the provider is not found.
         */
        fun hideProgress() {
            val providerObj = Router.getInstance().getProvider("/reader/ProgressDialogProviderImpl")
            (providerObj as? ProgressDialogProvider)?.hideProgressDialog()
        }

        /**
         * True only when the book auto-orders and chapID is less than three past mainFeeChapId.
         * With it at 10, chapters 11 and 12 pass but 13 does not. Any chapter at or before 10 also
         * passes.
         */
        private fun isAutoOrderForCache(bookId: Int, chapID: Int): Boolean {
            return if (!FeeManager.getInstance().isAutoOrder(bookId)) {
                false
            } else chapID - mainFeeChapId < 3
        }

        private fun setMainFeeChapId(chapID: Int) {
            LOG.I("Fee", "setMainFeeChapId:$chapID")
            mainFeeChapId = chapID
        }
    }
}
