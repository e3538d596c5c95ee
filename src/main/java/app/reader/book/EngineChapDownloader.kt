/*
 * Fetches the chapter and shared-resource files that the native reading engine asks for, then
 * either appends them to the engine or reports the outcome to it, and drives the book-open success
 * or failure path on the delegate. Engine callbacks for page turns and scrolling pick a route by
 * the delegate's isSerializedEpub flag: downloadSerializedEpubChap downloads through a
 * router-provided purchase service, while downloadEpubChap builds a DownloadFacade task and
 * appends the file with appendChap. Both routes skip the network when the chapter file already
 * exists. pendingChapId is shared between each foreground request and its listener: it is set
 * before the download starts and reset to -1 once that chapter's result is handled. Background
 * caching and public-resource downloads start their own tasks and never touch pendingChapId.
 */
package app.reader.book

import android.os.Message
import app.device.FileUtils
import app.download.callback.AbstractDownloadListener
import app.download.callback.DownloadPolicy
import app.download.callback.MinimalDownloadCallback
import app.book.service.BookPurchaseService
import app.path.AppPathUtil
import com.torbedor.iReader.JNI.core
import com.torbedor.iReader.JNI.engine.ZLError
import com.torbedor.readFunc.download.task.TaskFailReason
import com.torbedor.router.api.Router
import com.torbedor.utils.LOG
import download.bridge.DownloadFacade
import download.bridge.DownloadTaskBuilder
import download.node.DownNode
import ig.ReaderStrings
import kotlin.math.abs
import util.AppContextHolder

/**
 * Keeps no state besides pendingChapId; every engine, fragment and tracing call goes through
 * enginePresenter, whose mBookOpenSuccess decides whether a result completes the book open or only
 * feeds an already open book.
 */
class EngineChapDownloader(val enginePresenter: BookEventDelegate) {

    /**
     * 当前正在下载的目标章节ID, 避免在下载过程中往返切换, 需要指定追加的章节ID
     */
    private var pendingChapId = 0

    /**
     * Before the book has opened, any failure ends the reader: the fragment is finished even on a
     * user cancel, but setOpenFail is skipped for that reason. After opening, the engine is told
     * the chapter did not arrive.
     */
    internal fun onChapDownloadFailed(reason: TaskFailReason?, chapId: Int, isSerializedEpub: Boolean) {
        if (!enginePresenter.mBookOpenSuccess) {
            // A null reason counts as a real failure; append and missing-file failures pass null,
            // so they mark the open as failed with code 9.
            if (reason == null || reason != TaskFailReason.DOWN_CANCEL_BY_USR) {
                enginePresenter.bookFragment.setOpenFail(9, null, "on onSerializedEpubJNITurnChap::")
            }
            enginePresenter.mRalvoLiaPresenter.traceError(enginePresenter.getTraceString(4014, "onChapDownloadFailed finish fragment by:${reason?.name}", null, "bid:${enginePresenter.mBookId} cid:$chapId"))
            enginePresenter.bookFragment.finish()
        } else {
            // 1. 先提示下载失败原因
            if (pendingChapId == chapId) {
                // The toast fires only for the chapter still awaited, so a stale failure for a
                // chapter the user has moved past stays silent.
                enginePresenter.bookFragment.showToast(AppContextHolder.getString(ReaderStrings.chapDownloadFailTip))
                // 重置章节ID，避免继续连续提示
                pendingChapId = -1
            }
            // 2. 停止自动滚屏
            enginePresenter.mCore.onStopAutoScroll()
            // Autoscroll is stopped first so scrolling does not keep running against a chapter
            // that is missing.
            enginePresenter.mCore.notifyDownLoadChapFinish(false)
        }
    }

    /**
     * Before opening, a ready chapter completes the open; afterwards the engine is notified and
     * the fee HTML is refreshed for the following chapter, e.g. chapter 12 arriving refreshes 13.
     */
    internal fun onChapDownloadSucceeded(fromDownload: Boolean, chapId: Int, isSerializedEpub: Boolean) {
        if (!enginePresenter.mBookOpenSuccess) {
            enginePresenter.onJNIEventBookOpenSuccess()
        } else {
            enginePresenter.notifyDownLoadChapFinish()
            // 刷新定折
            enginePresenter.refreshFeeHtml(chapId + 1)
        }
    }

    /**
     * When the file is already on disk, the chapter is appended at once and the append result goes
     * straight to the engine, without calling onChapDownloadSucceeded even before the book has
     * opened.
     */
    private fun downloadEpubChap(bookId: Int, chapId: Int, forScroll: Boolean) {
        val filePath = AppPathUtil.getChapPathName(bookId, chapId)
        if (FileUtils.isExist(filePath)) {
            val zlError = ZLError()
            // Requires mBook to be non-null, or the `!!` throws; the book's rank is passed along
            // with the file path.
            val ret = enginePresenter.mCore.appendChap(filePath, enginePresenter.mBook!!.bookItem.rank, zlError)
            enginePresenter.mCore.notifyDownLoadChapFinish(ret)
            if (!ret) {
                enginePresenter.mRalvoLiaPresenter.traceError(enginePresenter.getTraceString(4024, "onDownloadEBKChap fail", null, "zlError:${zlError.code},filePath:$filePath"))
            } else {
                enginePresenter.mRalvoLiaPresenter.traceInfo(enginePresenter.getTraceString(0, "onDownloadEBKChap exist success", null, "bid:${bookId},cid:$chapId"))
            }
            return
        }
        // Set before the task starts so that onFinish can recognise this chapter's completion.
        pendingChapId = chapId
        val task = DownloadTaskBuilder(false).run {
            // Requests this chapter at raised priority.
            createChapter(bookId, chapId, false).setPriority(true)
            setListener(enginePresenter.bookFragment, object : AbstractDownloadListener() {

                override fun onError(reason: TaskFailReason?, downNode: DownNode?) {
                    if (reason == TaskFailReason.FEE_ERR) {
                        enginePresenter.mRalvoLiaPresenter.traceWarn(enginePresenter.getTraceString(4022, "onDownloadSerializedEpubChap fail", reason, "bid:${enginePresenter.mBookId} cid:$chapId"))
                    } else {
                        enginePresenter.mRalvoLiaPresenter.traceError(enginePresenter.getTraceString(4023, "onDownloadSerializedEpubChap fail", reason, "bid:${enginePresenter.mBookId} cid:$chapId"))
                    }
                    // Every error, fee errors included, goes through the shared failure handling;
                    // the FEE_ERR branch only changes the trace level.
                    onChapDownloadFailed(reason, chapId, false)
                }

                override fun onFinish(downNode: DownNode?) {
                    downNode?.let {
                        // Only the awaited chapter is appended. If chapter 5 is requested and then
                        // chapter 6, pendingChapId is 6, so chapter 5 finishing does nothing.
                        // filePath is the one captured for this call's chapId.
                        if (pendingChapId == it.chapId) {
                            // Reset before appending, so a repeated onFinish for the same node
                            // does not append the chapter twice.
                            pendingChapId = -1

                            LOG.E("Core", "append chap:$filePath")
                            val zlError = ZLError()
                            val ret = enginePresenter.mCore.appendChap(filePath, enginePresenter.mBook!!.bookItem.rank, zlError)

                            if (!ret) {
                                enginePresenter.mRalvoLiaPresenter.traceError(enginePresenter.getTraceString(4024, "onDownloadEBKChap fail", null, "zlError:${zlError.code},filePath:$filePath"))
                            } else {
                                enginePresenter.mRalvoLiaPresenter.traceInfo(enginePresenter.getTraceString(0, "onDownloadEBKChap success", null, "bid:${bookId},cid:$chapId"))
                            }
                            // Before opening, the append result picks the success or failure path.
                            // After opening, the engine gets the real append result.
                            if (!enginePresenter.mBookOpenSuccess) {
                                if (ret) onChapDownloadSucceeded(true, chapId, false) else onChapDownloadFailed(null, chapId, false)
                            } else {
                                enginePresenter.mCore.notifyDownLoadChapFinish(ret)
                                // 刷新定折
                                enginePresenter.refreshFeeHtml(-1)
                            }
                        }
                    }
                }
            }, false)
            // Shows a progress dialog with the downloading tip while the task runs.
            enableTaskProgressDialog(AppContextHolder.getString(ReaderStrings.chapDownloadingTip))
            create()
        }
        DownloadFacade.start(task)
    }

    // 请求序列化epub章节
    private fun downloadSerializedEpubChap(bookId: Int, chapId: Int, noNeedShowOrder: Boolean) {
        // Serialized chapters are stored under their own path and are not appended here; success
        // only tells the delegate the chapter is available.
        val filePath = AppPathUtil.getSerializedEpubChapPathName(bookId, chapId)
        if (FileUtils.isExist(filePath)) {
            enginePresenter.mRalvoLiaPresenter.traceInfo(enginePresenter.getTraceString(0, "DownloadChap success by file exist", null, "bid:${bookId}, cid:${chapId}"))
            // This cached branch leaves pendingChapId untouched, so an earlier pending download
            // keeps its failure toast.
            onChapDownloadSucceeded(false, chapId, true)
            return
        }
        pendingChapId = chapId
        // The provider must be a BookPurchaseService; the `as` cast throws a ClassCastException
        // otherwise.
        val router = Router.getInstance().getProvider("/func/DownServiceAPIProviderImpl")
        (router as BookPurchaseService).run {
            downloadChap(bookId, chapId, "", enginePresenter.bookFragment, object : AbstractDownloadListener() {
                override fun onError(reason: TaskFailReason?, downNode: DownNode?) {
                    if (reason == TaskFailReason.FEE_ERR) {
                        enginePresenter.mRalvoLiaPresenter.traceWarn(enginePresenter.getTraceString(4012, "onDownloadSerializedEpubChap fail", reason, "bid:${enginePresenter.mBookId} cid:$chapId"))
                    } else {
                        enginePresenter.mRalvoLiaPresenter.traceError(enginePresenter.getTraceString(4013, "onDownloadSerializedEpubChap fail", reason, "bid:${enginePresenter.mBookId} cid:$chapId"))
                    }
                    onChapDownloadFailed(reason, chapId, true)
                }

                override fun onFinish(downNode: DownNode?) {
                    // Success is judged by the file being on disk, not by the callback alone. A
                    // finish with no file counts as a failure with a null reason, which before
                    // opening marks the open as failed.
                    if (FileUtils.isExist(filePath)) {
                        enginePresenter.mRalvoLiaPresenter.traceInfo(enginePresenter.getTraceString(0, "DownloadChap success", null, "bid:${bookId}, cid:${chapId}"))
                        onChapDownloadSucceeded(true, chapId, true)
                    } else {
                        enginePresenter.mRalvoLiaPresenter.traceError(enginePresenter.getTraceString(4011, "onDownloadSerializedEpubChap fail", null, "filePath:$filePath"))
                        onChapDownloadFailed(null, chapId, true)
                    }
                }
            })
        }
    }

    // 后台缓存其他章节
    fun onJNIEventDownChapByCache(chapId: Int) {
        // Does nothing when no book is loaded; inside the block, `it` is that book.
        enginePresenter.mBook?.let {

            val task = DownloadTaskBuilder(true).run {
                // The cache task is created from the chapter before the requested one, e.g. an
                // engine request for 10 gives createCacheChapter 9.
                createCacheChapter(enginePresenter.mBookId, chapId - 1, object : DownloadPolicy {
                    // Allows fee continuation only within one chapter of the current index: with
                    // currChapIndex 7, chapters 6, 7 and 8 pass and 9 does not.
                    override fun continueFee(chapId: Int): Boolean {
                        // 当前章/卷余量足够
                        return abs(it.currChapIndex - chapId) < 2
                    }

                    // Leaves to the book which chapters still have to be fetched.
                    override fun needToDownload(chapId: Int) = it.needDownloadChap(chapId)

                })
                // Keeps this cache task separate from any existing task instead of merging with
                // it.
                setNeedMergeExistTask(false)
                // Registered with no owner, and its callbacks only log and trace: cache results
                // never reach the engine, never show a toast and never change pendingChapId.
                setListener(null, object : AbstractDownloadListener() {
                    override fun onStart(downNode: DownNode) {
                        LOG.E("Download", "Chapter cache down start:$downNode")
                    }

                    override fun onError(reason: TaskFailReason, downNode: DownNode) {
                        LOG.E("Download", "Chapter cache down fail:$downNode,by:$reason")
                        if (reason == TaskFailReason.FEE_ERR) {
                            enginePresenter.mRalvoLiaPresenter.traceWarn(enginePresenter.getTraceString(4012, "onJNIEventDownChapByCache fail", reason, "bid:${enginePresenter.mBookId} cid:${downNode.chapId}"))
                        } else {
                            enginePresenter.mRalvoLiaPresenter.traceError(enginePresenter.getTraceString(4013, "onJNIEventDownChapByCache fail", reason, "bid:${enginePresenter.mBookId} cid:${downNode.chapId}"))
                        }
                    }

                    override fun onFinish(downNode: DownNode) {
                        LOG.E("Download", "Chapter cache down success:$downNode")
                        enginePresenter.mRalvoLiaPresenter.traceInfo(enginePresenter.getTraceString(0, "DownloadChap cache success", null, "bid:${enginePresenter.mBookId}, cid:${downNode.chapId}"))
                    }
                }, false)
                create()
            }
            DownloadFacade.start(task)
        }
    }

    // 卷内滚屏追加
    fun onJNIEventDownChapByScroll(bookId: Int, chapId: Int) {
        // Scroll appends always pass true as the serialized route's noNeedShowOrder; the EPUB
        // route gets forScroll true.
        enginePresenter.mRalvoLiaPresenter.traceInfo(enginePresenter.getTraceString(0, "onJNIEventDownChapByScroll", null, "bid:${bookId}, cid:${chapId}"))
        if (enginePresenter.isSerializedEpub) {
            downloadSerializedEpubChap(bookId, chapId, true)
        } else {
            downloadEpubChap(bookId, chapId, true)
        }
    }

    // 卷内翻页
    fun onJNIEventDownChapByTurn(bookId: Int, chapId: Int, isCache: Boolean) {
        // isCache becomes noNeedShowOrder on the serialized route, while the EPUB route always
        // gets forScroll false.
        enginePresenter.mRalvoLiaPresenter.traceInfo(enginePresenter.getTraceString(0, "onJNIEventDownChapByTurn", null, "bid:$bookId, cid:$chapId, isCache:$isCache"))
        if (enginePresenter.isSerializedEpub) {
            downloadSerializedEpubChap(bookId, chapId, isCache)
        } else {
            downloadEpubChap(bookId, chapId, false)
        }
    }

    /**
     * Downloads the book's shared public resource and reports the result the same way as a
     * chapter: it completes the open, or notifies an already open engine.
     */
    fun onJNIEventDownPublicRes(msg: Message) {
        enginePresenter.mRalvoLiaPresenter.traceInfo(enginePresenter.getTraceString(0, "onJNIEventDownPublicRes", null, "bid:${enginePresenter.mBookId}"))
        val task = DownloadTaskBuilder(true).run {
            createPubRes((enginePresenter.mBookId))
            setListener(enginePresenter.bookFragment, object : MinimalDownloadCallback {
                override fun onError(reason: TaskFailReason?, node: DownNode?) {
                    enginePresenter.mRalvoLiaPresenter.traceError(enginePresenter.getTraceString(4002, "onJNIEventDownPublicRes fail", reason))
                    // Download errors are traced and then handled exactly like a failed rename.
                    onFailed(reason, node)
                }

                // Helpers declared on the callback object for onFinish and onError to call.
                fun onSuccess(nodeBase: DownNode?) {
                    enginePresenter.mRalvoLiaPresenter.traceInfo(enginePresenter.getTraceString(0, "Download PublicRes success", null, "bid:${nodeBase?.bookId}"))
                    if (!enginePresenter.mBookOpenSuccess) {
                        enginePresenter.onJNIEventBookOpenSuccess()
                    } else {
                        enginePresenter.mCore.notifyDownLoadChapFinish(true)
                    }
                }

                fun onFailed(reason: TaskFailReason?, nodeBase: DownNode?) {
                    if (!enginePresenter.mBookOpenSuccess) {
                        // Before opening, the failure reason's text goes into the open-failure
                        // record and the reader is closed.
                        enginePresenter.bookFragment.setOpenFail(9, null, "$reason")
                        enginePresenter.bookFragment.finish()
                    } else {
                        enginePresenter.mCore.onStopAutoScroll()
                        enginePresenter.mCore.notifyDownLoadChapFinish(false)
                    }
                }

                // The resource is first read from its version-0 path, its version is asked from
                // the native core, and the file is renamed to the path for that version. For
                // example, version 3 moves the version-0 file to the version-3 path.
                override fun onFinish(node: DownNode?) {
                    // 修改固定资源文件名
                    val resPath = AppPathUtil.getSerializedEpubResPathName(enginePresenter.mBookId, 0)
                    val resVersion = core.getSerialEpubPubResVersion(resPath)
                    val newResPath = AppPathUtil.getSerializedEpubResPathName(enginePresenter.mBookId, resVersion)
                    val result = FileUtils.rename(resPath, newResPath)
                    // A failed rename still counts as success when the versioned file already
                    // exists, such as one left by an earlier download.
                    val resResult = if (!result) FileUtils.isExist(newResPath) else result
                    if (resResult) {
                        onSuccess(node)
                    } else {
                        enginePresenter.mRalvoLiaPresenter.traceError(enginePresenter.getTraceString(4001, "onJNIEventDownPublicRes fail", null, "bid:${enginePresenter.mBookId} rename version:${resVersion}"))
                        // A missing versioned file is reported as DOWN_PUB_RES_ERR, so the caller
                        // sees a resource error even though the download itself finished.
                        onFailed(TaskFailReason.DOWN_PUB_RES_ERR, node)
                    }
                }
            })
            create()
        }
        DownloadFacade.start(task)
    }

}
