/*
 * Handles the native reader engine's DRM token and time-stamp callbacks for one book, acting
 * through the BookEventDelegate it is given. A token request first checks the network and a retry
 * guard, then starts a DRM download. TokenTaskCallback records each success in the handler's state
 * and then either opens the book or sends message 410 to the fragment's handler. A time-stamp
 * request fetches a stamp through DRMHelperPlugin and falls back to the phone clock. Every failure
 * goes through reportDrmError, which notifies the engine callback on the UI thread and traces an
 * error code.
 */
package app.reader.book

import android.text.TextUtils
import app.device.StringUtils
import app.download.callback.MinimalDownloadCallback
import app.reader2.ReaderBook
import com.torbedor.component.reader.drm.DRMHelperPlugin
import com.torbedor.iReader.JNI.core
import com.torbedor.iReader.JNI.ui.JNITokenLoader
import com.torbedor.read.api.util.Device
import com.torbedor.readFunc.download.task.TaskFailReason
import com.torbedor.readFunc.drm.DrmError
import com.torbedor.router.api.Router
import com.torbedor.utils.LOG
import download.bridge.DownloadFacade
import download.bridge.DownloadTaskBuilder
import download.node.DownNode
import drm.DrmTimeStampListener
import app.book.service.ChapTokenService as IDRMServiceProvider
import res.ReaderStrings
import util.AppContextHolder

/**
 * DRM 鉴权与时间戳同步子模块。
 *
 * 承担三件事：
 * 1. 作为 JNI 的 [JNITokenLoader] 接口实现，响应引擎的 token / 时间戳 回调。
 * 2. 通过 [reportDrmError] 把 DRM 错误回调给引擎，并按码上报 trace。
 * 3. 维护 DRM token 状态位（[bookOpened] / [mDrmOkChapId] / [timeStampSynced]），
 *    用于判断“章节 token 是否已就绪”以及“时间戳是否已同步”。
 */
internal class DrmTokenHandler(
    private val enginePresenter: BookEventDelegate,
) : JNITokenLoader {

    // 非串行化书籍：DRM token 是否已下载完成
    private var bookOpened: Boolean = false
    /**
     * Set only from the onComplete result. Once true, a later time-stamp request fails with reason
     * 7 instead of fetching again.
     */
    private var timeStampSynced: Boolean = false
    /**
     * Written by TokenTaskCallback and read only in serialized mode, where the retry guard
     * compares it per chapter.
     */
    var mDrmOkChapId: Int = -1  // 记录之前申请到 DRM Token 的章节Id

    /**
     * 打开失败：关闭进度框、设置失败原因并上报错误。
     */
    private fun showOpenFailure(bookId: Int, chapId: Int, isExpire: Boolean, reason: Int) {
        val presenter = enginePresenter
        // Only reason 8 maps to RetryMuchTimes. Every other reason, including 6 for no network,
        // maps to NetInvalid.
        val error = when (reason) {
            8 -> DrmError.RetryMuchTimes
            else -> DrmError.NetInvalid
        }
        presenter.bookFragment.hideProgressDialog()
        presenter.bookFragment.setOpenFail(reason)
        // This detail string replaces the default bid/cid text that reportDrmError would otherwise
        // build for the trace.
        reportDrmError(error, chapId, null, "bid:" + bookId + ",cid:" + chapId + ",isExpire:" + isExpire)
    }

    /**
     * 转发到引擎 UI，并做错误采集。
     */
    private fun reportDrmError(err: DrmError, chapId: Int, data: Any?, s: String?) {
        val presenter = enginePresenter
        // The engine callback is posted to the UI thread, while the trace below runs at once on
        // the calling thread.
        AppContextHolder.runOnUiThread {
            presenter.mEngineCallback.onDrmFailed(err, chapId, data)
        }
        // Errors not matched below, such as Unknown, keep trace id 9000 and an empty message.
        var traceId = 9000
        var msg = ""
        when (err) {
            DrmError.NetInvalid -> {
                traceId = 5001
                msg = "onJNIEventDRMTokenInner net invalid"
            }

            DrmError.RetryMuchTimes -> {
                traceId = 5002
                msg = "onJNIEventDRMTokenInner invalid much times"
            }

            DrmError.TimeStampInvalid -> {
                traceId = 5011
                msg = "Drm TimeStamp invalid"
            }

            DrmError.ServiceFail -> {
                traceId = 5021
                msg = "onJNIEventDRMTokenInner platform service err:$data"
            }

            else -> {}
        }
        // When s is null, the trace detail uses presenter.mBookId, not a book id passed by the
        // caller.
        presenter.mRalvoLiaPresenter.traceError(
            presenter.getTraceString(
                traceId, msg, null,
                s ?: ("bid:" + presenter.mBookId + ",cid:" + chapId)
            )
        )
    }

    /**
     * 加载书token，此方法JNI 加载DRM token时调用
     */
    override fun loadToken(bookId: Int, chapterId: Int): ByteArray {
        val service = Router.getInstance().getProvider(
            "/reader/DrmServiceProviderImpl"
        ) as IDRMServiceProvider<Any>

        // The token bytes from the routed service go straight back to the native caller.
        return service.loadChapToken(bookId, chapterId)
    }

    /**
     * Token过期
     */
    fun onJNIEventDRMTokenExpire(bookId: Int, chapterId: Int) {
        onJNIEventDRMTokenInner(bookId, chapterId, true)
    }

    fun onJNIEventDRMTokenInner(bookId: Int, chapterId: Int, isTokenExpire: Boolean) {
        val presenter = enginePresenter
        val book: ReaderBook? = presenter.mBook
        val logicBid = bookId
        // The requested book id is written into bookItem.fileType before any check, so it changes
        // even when the request then fails.
        book!!.bookItem.fileType = logicBid
        // A net type of -1 counts as no network: the request fails with reason 6 and no download
        // is started.
        if (Device.getNetTypeImmediately(AppContextHolder.appContext) == -1) {
            showOpenFailure(logicBid, chapterId, isTokenExpire, 6)
            return
        }
        // A serialized EPUB is guarded per chapter, so a repeat request for the chapter whose
        // token already arrived fails with reason 8. Any other book is guarded once per book, so
        // every request after a successful token download fails.
        if (if (presenter.isSerializedEpub)
                mDrmOkChapId == chapterId
            else
                bookOpened
        ) {
            showOpenFailure(logicBid, chapterId, isTokenExpire, 8)
            return
        }

        // The chapter id is clamped for the download (-1 becomes 0), but the callback and error
        // reports keep the original -1.
        val task = DownloadTaskBuilder(true)
            .createDrm(logicBid, chapterId.coerceAtLeast(0), null, isTokenExpire)
            .enableTaskProgressDialog(
                if (presenter.mBookOpenSuccess) AppContextHolder.getString(
                    ReaderStrings.loading
                ) else null
            )
            .setListener(
                presenter.bookFragment,
                TokenTaskCallback(presenter, this, chapterId, logicBid, isTokenExpire)
            )
        DownloadFacade.start(task.create())
    }

    /**
     * JNI 回调：下载 DRM 时间戳
     */
    fun onJNIEventDownDRMTimeStamp() {
        val presenter = enginePresenter
        // A warning trace with code 0 is written on every call, before any check.
        presenter.mRalvoLiaPresenter.traceWarn(presenter.getTraceString(0, "onJNIEventDownDRMTimeStamp", null, null))
        if (Device.getNetTypeImmediately(AppContextHolder.appContext) == -1) {
            onJNIEventDownDRMTimeStampInner(null, "NET_TYPE_INVALID=true")
            return
        }

        if (timeStampSynced) {
            presenter.bookFragment.setOpenFail(7)
            reportDrmError(DrmError.TimeStampInvalid, -1, null, null)
            return
        }

        val drmHelper = DRMHelperPlugin()
        drmHelper.setDRMTimeStampListener(object : DrmTimeStampListener {
            override fun onComplete(timeStamp: String) {
                // 异步回调的数据收归UI线程处理
                AppContextHolder.runOnUiThread({
                    // Only a successful stamp from this path marks the handler synced. The onError
                    // path never sets the flag.
                    timeStampSynced = onJNIEventDownDRMTimeStampInner(
                        timeStamp,
                        "onComplete"
                    )
                })
            }

            override fun onError(data: String) {
                AppContextHolder.runOnUiThread({
                    var msg = "onError="
                    if (!TextUtils.isEmpty(data)) {
                        // Long details are cut to 500 characters, so the message is at most
                        // "onError=" plus 500 characters.
                        msg += if ((data.length > 500)) {
                            data.substring(0, 500)
                        } else {
                            data
                        }
                    }
                    // An empty detail, as DRMHelperPlugin's onFail gives, falls back to the phone
                    // clock too.
                    onJNIEventDownDRMTimeStampInner(null, msg)
                })
            }
        })
        // The listener is attached first because the result arrives only through it, on another
        // thread, then moves to the UI thread.
        drmHelper.getTimeStamp()
    }

    fun onJNIEventDownDRMTimeStampInner(timeStamp: String?, detailMsg: String): Boolean {
        val presenter = enginePresenter
        // res starts at -1, so a null or empty stamp skips setMemTime and goes straight to the
        // phone-clock branch.
        var res = -1
        var msg = ""
        if (!StringUtils.isEmptyNull(timeStamp)) {
            res = core.setMemTime(timeStamp)
            if (res != 0) {
                msg = "setMemTime=$res,timeStamp=$timeStamp"
            }
        }
        if (res != 0) { // 老方式未返回的，使用手机时间
            // The clock is passed in seconds: 1700000000123 ms becomes 1700000000.
            val curTime = System.currentTimeMillis() / 1000
            res = core.setPhoneCurtTime(curTime)
            if (res != 0) {
                msg += " ; setPhoneCurtTime=$res,curTime=$curTime"
            }
        }
        if (res == 0) {
            // In serialized mode the book is opened here only if it has not opened yet. Other
            // books get message 410 instead.
            if (presenter.isSerializedEpub) {
                // 串行化，在这也做打开书成功处理
                if (!presenter.mBookOpenSuccess)
                    presenter.onJNIEventBookOpenSuccess()
            } else
                presenter.bookFragment.handler.sendEmptyMessage(410)
        } else {
            presenter.bookFragment.setOpenFail(7)
            reportDrmError(DrmError.TimeStampInvalid, -1, null, msg)
        }
        // True only if setMemTime or the phone-clock fallback returned 0.
        return res == 0
    }


    /**
     * 下取DRM Token
     */
    fun onJNIEventDownDRMToken(bookId: Int, chapterId: Int) {
        onJNIEventDRMTokenInner(bookId, chapterId, false)
    }

    private class TokenTaskCallback(
        private val enginePresenter: BookEventDelegate,
        private val tokenHandler: DrmTokenHandler,
        private val chapId: Int,
        private val logicBid: Int,
        private val isExpire: Boolean,
    ) : MinimalDownloadCallback {

        /**
         * Download failure only reports ServiceFail with the reason's extData. It neither sets an
         * open-fail reason nor hides the dialog.
         */
        override fun onError(reason: TaskFailReason?, node: DownNode?) {
            tokenHandler.reportDrmError(
                DrmError.ServiceFail, chapId, reason?.extData,
                "bid:" + logicBid + ",cid:" + chapId + ",isExpire:" + isExpire
            )
        }

        override fun onFinish(node: DownNode?) {
            // Any exception in the success handling is logged, traced with id 9000, and reported
            // to the engine as Unknown.
            try {
                val presenter = enginePresenter
                if (presenter.isSerializedEpub) {
                    // 串行化，在这也做打开书成功处理
                    tokenHandler.mDrmOkChapId = chapId
                    if (presenter.mBookOpenSuccess) {
                        // After the first open, a token success is treated as a finished chapter
                        // download rather than a new open.
                        presenter.notifyDownLoadChapFinish()
                    } else {
                        presenter.onJNIEventBookOpenSuccess()
                    }
                } else {
                    // This book-wide flag makes every later token request for a non-serialized
                    // book fail with reason 8.
                    tokenHandler.bookOpened = true
                    presenter.bookFragment.handler.sendEmptyMessage(410)
                }
            } catch (ex: Exception) {
                LOG.e(ex)
                enginePresenter.mRalvoLiaPresenter.traceError(
                    enginePresenter.getTraceString(
                        9000, ex,
                        "bid:" + logicBid + ",cid:" + chapId + ",isExpire:" + isExpire
                    )
                )
                tokenHandler.reportDrmError(DrmError.Unknown, chapId, null, null)
            }
        }
    }
}
