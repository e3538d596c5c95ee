package com.torbedor.eva.read.fee

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.FeeResult
import app.common.view.fastUpdateValue
import app.download.callback.AbstractDownloadListener
import app.exposure.AppViewModel
import com.torbedor.readFunc.download.task.TaskFailReason
import app.reader.contract.BookState
import app.reader4.ServerUrls
import app.vip.RecordManager
import com.torbedor.eva.read.fee.IFeeViewModel.FeeCacheItem
import com.torbedor.eva.read.fee.IFeeViewModel.FeeStatus
import com.torbedor.eva.read.fee.IFeeViewModel.Status
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.ui.fee.viewmodel.SingleChapOrderViewModel
import com.torbedor.iReader.JNI.ui.JNIHtmlItem
import com.torbedor.readFunc.fee.manager.AbsFeeIntent
import com.torbedor.readFunc.fee.manager.AbsFeeResult
import com.torbedor.readFunc.fee.manager.FeeManager
import com.torbedor.readFunc.fee.manager.FeeObserver
import com.torbedor.readFunc.fee.manager.FeeResultListener
import com.torbedor.valrovel.ads.repo.AdRepo
import download.bridge.DownloadFacade
import download.node.DownNode
import fee.FeeIntent
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import log.Logger
import app.book.ReaderPanel

/**
 * Per-chapter fee state of the open book. A chapter the engine shows as a fee page gets a cache
 * item whose status follows the fee check (FeeManager, decided by FeeProtocol from the server's
 * answer): readable chapters are downloaded, the others wait on the order view. A purchase goes
 * to the server and the chapter is checked again; only the server's answer unlocks it.
 */
class FeeViewModel(application: Application) : AppViewModel(application), IFeeViewModel {

    private val tag = "BB_Fee"

    private val feeCache = ConcurrentHashMap<Int, FeeCacheItem>()

    private var browserViewModel: RalvoLiaViewModel? = null

    override var getMeasureHtmlFun: ((Int, String, List<String>) -> String?)? = null

    override var getFeeHtmlFun: ((Int, Int, FeeCacheItem) -> JNIHtmlItem?)? = null

    override var browserData: BookState? = null

    /** Set once the daily limit of ad unlocks is reached; every tip of the book hides its ad button. */
    val unlockAdLimitData = MutableLiveData<Boolean>()

    fun getBrowserViewModel(): RalvoLiaViewModel? = browserViewModel

    fun setBrowserViewModel(viewModel: RalvoLiaViewModel?) {
        browserViewModel = viewModel
    }

    fun getBookId(): Int = browserData?.mBookId ?: 0

    /**
     * The engine asks for the fee page of a chapter it could not open. The first ask starts the fee
     * check; the page shows the chapter name (or its preview) until the order view is added.
     */
    fun onLoadFeeHtml(chapIndex: Int): JNIHtmlItem? {
        val item = getOrCreate(chapIndex)
        if (item.feeStatus.value == null) {
            updateStatus(item, chapIndex, Status.UNKNOWN)
            startFee(chapIndex, null)
        }
        return getFeeHtmlFun?.invoke(getBookId(), chapIndex, item)
    }

    override fun getFeeCacheItem(chapIndex: Int): FeeCacheItem? = getOrCreate(chapIndex)

    override fun retryFee(index: Int, listener: FeeResultListener<Any, out AbsFeeResult>?) {
        updateStatus(getOrCreate(index), index, Status.UNKNOWN)
        startFee(index, listener)
    }

    /** Results of the book's fee checks (ours and the download pipeline's) update the cache. */
    override fun addFeeObserver(owner: LifecycleOwner) {
        FeeManager.getInstance().addObserver(owner, feeObserver, false)
    }

    /**
     * A fee-page chapter whose download finished (bought on the page or from the menu's cart) is
     * laid out again by the engine.
     */
    override fun addDownObserver(owner: LifecycleOwner) {
        DownloadFacade.addChapDownListener(owner, downListener, false)
    }

    override fun getPreviewInfo(pageIndex: Int, status: FeeCacheItem): List<String> {
        val preInfo = status.preInfo ?: return emptyList()
        return preInfo.split("\n").filter { it.isNotBlank() }
    }

    override fun getFeeHtmlItem(path: String?): JNIHtmlItem? {
        if (path.isNullOrEmpty()) return null
        return JNIHtmlItem(path)
    }

    override fun retryPreInfo(owner: LifecycleOwner, chapIndex: Int) {
        val item = getOrCreate(chapIndex)
        loadPreInfo(item, chapIndex)
    }

    override fun retryDownload(chapIndex: Int) {
        val item = getOrCreate(chapIndex)
        val url = item.feeResult?.downLoadUrl
        if (url.isNullOrEmpty()) {
            retryFee(chapIndex)
            return
        }
        updateStatus(item, chapIndex, Status.FEE_FREE_DOWNLOADING)
        browserViewModel?.downloadChap(chapIndex, fullUrl(url))
    }

    override fun getChapterName(chapIndex: Int): String? {
        return browserViewModel?.windowCatalogList?.value
            ?.firstOrNull { it.chapterItem.id == chapIndex }
            ?.chapterItem?.name
    }

    /**
     * Buys one chapter with the wallet balance. The server lowers the balance and records the
     * chapter; the balance shown is read again from the server, and the chapter is checked again
     * and downloaded only if the server now allows it.
     */
    fun paySingleChap(
        chapIndex: Int,
        autoOrder: Boolean,
        isSingleChapRecharge: Boolean = false,
        statusControl: ReaderPanel.StatusControl? = null,
    ) {
        val bookId = getBookId()
        val item = getOrCreate(chapIndex)
        updateStatus(item, chapIndex, Status.FEE_PAY_REQUEST)
        statusControl?.showStatusLoading()
        viewModelScope.launch {
            val result = try {
                SingleChapOrderViewModel(getApplication()).paySingleChap(bookId, chapIndex)
            } catch (e: Exception) {
                Logger.e(tag, "paySingleChap $bookId:$chapIndex", e)
                null
            }
            if (result == null) {
                Logger.i(tag, "【$chapIndex】单章购买失败 recharge:$isSingleChapRecharge")
                updateStatus(item, chapIndex, Status.FEE_PAY_FAIL)
                statusControl?.showStatusError(null) { paySingleChap(chapIndex, autoOrder, isSingleChapRecharge, statusControl) }
                return@launch
            }
            statusControl?.hideStatusView()
            RecordManager.insOrNull()?.requestWalletBalance()
            browserViewModel?.updateBookConsumptionRecord(autoOrder)
            retryFee(chapIndex)
        }
    }

    /** After a VIP purchase (or a payment retry) the chapter is checked again. */
    fun onVipPaySuccess(chapIndex: Int, autoOrder: Boolean) {
        FeeManager.getInstance().setAutoOrder(getBookId(), autoOrder)
        retryFee(chapIndex)
    }

    /** Fee answers cached before a purchase are stale; pages still shown keep their status streams. */
    fun clearCacheFeeInfo() {
        feeCache.values.forEach {
            it.feeResult = null
            it.preInfo = null
            it.preInfoFlag = 0
        }
    }

    /**
     * Reports a watched reward ad for a chapter (cid is 1-based) through the task report, which
     * takes the book, chapter and ad ids. The callback gets the server's verdict on the main
     * thread; the chapter itself opens only once its fee check says so.
     */
    fun adLockReport(cid: String, sessionId: String, adId: String, callback: (Boolean) -> Unit) {
        val bookId = getBookId().toString()
        viewModelScope.launch {
            val success = AdRepo().getAdReward(
                taskType = "unlock_chapter",
                taskId = sessionId,
                behavior = "ad_unlock",
                bookId = bookId,
                chapterId = cid,
                adId = adId,
            )
            callback(success)
        }
    }

    private fun getOrCreate(chapIndex: Int): FeeCacheItem = feeCache.getOrPut(chapIndex) { FeeCacheItem() }

    private fun startFee(chapIndex: Int, listener: FeeResultListener<Any, out AbsFeeResult>?) {
        val bookId = getBookId()
        if (bookId <= 0) return
        // Queued as a background check: a chapter that must be bought comes back as FEE_NEED_FRONT
        // with the server's price info, and checks of neighbouring fee pages don't cancel each other.
        val intent = FeeIntent(AbsFeeIntent.FeeType.CHAP, false, bookId, chapIndex, listener).apply {
            setFrontFee(false)
            setAutoFee(FeeManager.getInstance().isAutoOrder(bookId))
        }
        FeeManager.getInstance().startFee(intent)
    }

    private fun updateStatus(item: FeeCacheItem, chapIndex: Int, status: Status) {
        item.feeStatus.fastUpdateValue(FeeStatus(chapIndex, status), true)
    }

    private fun fullUrl(url: String): String = if (url.startsWith("http")) url else ServerUrls.baseUrl + url

    /**
     * The order view goes under the chapter's preview text: its title from the catalog (the body of
     * a locked chapter is not served).
     */
    private fun loadPreInfo(item: FeeCacheItem, chapIndex: Int) {
        item.preInfo = getChapterName(chapIndex)
        item.preInfoFlag = 1
        updateStatus(item, chapIndex, Status.FEE_NOT_FREE)
        browserData?.mNavigate?.refreshFeeHtml(chapIndex)
    }

    private val feeObserver = object : FeeObserver<AbsFeeResult, AbsFeeIntent<*>> {
        override fun update(sender: Any?, tag: String?, extras: Any?) {
            val result = sender as? FeeResult ?: return
            val intent = extras as? AbsFeeIntent<*> ?: return
            if (intent.bookId != getBookId() || intent.feeType != AbsFeeIntent.FeeType.CHAP) return
            val chapIndex = intent.chapId
            val item = feeCache[chapIndex] ?: return
            if (result.feeResultBean != null) item.feeResult = result
            when {
                result.isSuccess -> {
                    updateStatus(item, chapIndex, Status.FEE_SUCCESS)
                    result.downLoadUrl?.takeIf { it.isNotEmpty() }?.let {
                        browserViewModel?.downloadChap(chapIndex, fullUrl(it))
                    }
                }
                // The chapter must be bought: the order view goes on the fee page.
                result.feeStatus == AbsFeeResult.FeeStatus.ORDER ||
                    result.failReason == AbsFeeResult.FailReason.FEE_NEED_FRONT -> {
                    if (result.feeResultBean?.chargingInfo == null) {
                        updateStatus(item, chapIndex, Status.FEE_FAILED)
                    } else {
                        loadPreInfo(item, chapIndex)
                    }
                }
                result.isFailed -> updateStatus(item, chapIndex, Status.FEE_FAILED)
            }
        }
    }

    private val downListener = object : AbstractDownloadListener() {
        override fun onFinish(node: DownNode?) {
            node ?: return
            if (node.bookId != getBookId()) return
            val chapIndex = node.getChapId()
            val item = feeCache[chapIndex] ?: return
            if (item.feeStatus.value?.status == Status.FEE_SUCCESS ||
                item.feeStatus.value?.status == Status.FEE_FREE_DOWNLOADING ||
                item.feeStatus.value?.status == Status.FEE_NOT_FREE
            ) {
                updateStatus(item, chapIndex, Status.FEE_FREE_DOWN_SUCCESS)
                browserData?.takeIf { it.isCoreInited }?.mCore?.notifyDownLoadChapFinish(true)
            }
        }

        override fun onError(reason: TaskFailReason?, node: DownNode?) {
            node ?: return
            if (node.bookId != getBookId()) return
            val chapIndex = node.getChapId()
            val item = feeCache[chapIndex] ?: return
            if (item.feeStatus.value?.status == Status.FEE_FREE_DOWNLOADING) {
                updateStatus(item, chapIndex, Status.FEE_FREE_DOWN_FAILED)
            }
        }
    }
}
