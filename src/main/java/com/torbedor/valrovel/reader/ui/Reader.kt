/*
 * Connects app-level reader requests to reader features through one singleton that implements
 * ReaderService. Continue-read JSON is read from LastReadStore and cleared there, and the popup
 * config fetched for a book is stored back into it. Deeplink book ids are stored in
 * DeeplinkBookRepository by saveDeeplinkBookId and looked up by isDeepLinkBook and
 * loadBalanceDetainmentDialogData, so the popup config is fetched only after the book id has been
 * saved. The three navigation methods start from ActivityTracker's top activity and do nothing
 * when there is none or it is finishing.
 */
package com.torbedor.valrovel.reader.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import anim.AnimRes
import app.book.ReaderService
import app.device.ActivityTracker
import app.device.AppUtil
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.path.AppPathUtil
import app.readad.ReadAdControl
import com.google.gson.Gson
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.database.DeeplinkBookRepository
import com.torbedor.dialog.data.BalanceDetainmentBean
import com.torbedor.eva.read.fee.FeeCustomServiceProvider
import com.torbedor.eva.readUI.braneto.BraneToBrowserActivity
import com.torbedor.eva.readUI.ui.detail.BookAuthor
import com.torbedor.eva.readUI.ui.detail.BookCovers
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import com.torbedor.eva.readUI.ui.detail.BookInfo
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.valrovel.reader.api.ContinueReadData
import com.torbedor.router.api.Router
import com.torbedor.utils.Util
import download.bridge.DownloadFacade
import download.bridge.DownloadTaskBuilder
import com.google.gson.reflect.TypeToken as TypeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import readconfig.LastReadStore

object Reader : ReaderService {

    override fun initReadAd() {
        ReadAdControl.initAdConfig()
    }

    /**
     * A blank stored string, such as the "" written by cleanContinueReadData, yields null;
     * otherwise the JSON is parsed through an anonymous TypeHolder subclass that supplies the
     * target type.
     */
    override fun getContinueReadData(gson: Gson): ContinueReadData? {
        with(LastReadStore.continueReadJson) {
            return if (isNotBlank()) gson.fromJson(this, object : TypeHolder<ContinueReadData>() {}.type) else null
        }
    }

    override fun saveDeeplinkBookId(deeplink: String?) {
        // The insert runs in a new IO scope that is not tied to any lifecycle, and this method
        // returns before the row is written, so a lookup made right away may not find it yet.
        CoroutineScope(Dispatchers.IO).launch {
            DeeplinkBookRepository.insert(deeplink)
        }
    }

    override suspend fun isDeepLinkBook(bid: Int?): Boolean {
        // A null bid becomes the string "null" through toString, so the lookup uses that key
        // rather than failing.
        return DeeplinkBookRepository.findBook(bid.toString()) != null
    }

    override fun cleanContinueReadData() {
        LastReadStore.continueReadJson = ""
    }

    override fun afterInitRouter(router: Router?) {
        // When the router or its providerMap is null, nothing is registered.
        router?.providerMap?.set("/func/FeeServiceAPIProviderImpl", FeeCustomServiceProvider::class.java)
    }

    override fun isBraneToAct(act: Activity?): Boolean {
        return act is BraneToBrowserActivity
    }

    override fun gotoRalvoLiaWithAnim(
        bid: Int,
        source: String,
        bookDetail: BookDetailData?,
        extras: Bundle?,
        toBraneTo: Boolean,
    ) {
        ActivityTracker.getInstance().topActivity?.takeIf { !it.isFinishing }?.run {
            val routerKey = if (toBraneTo) "/main/reader/_Short_book_browser" else "/main/reader/book_browser"
            // This is true when the top activity is already the requested reader kind, for example
            // toBraneTo=true while a BraneToBrowserActivity is on top.
            val toSameTypeRead = if (toBraneTo) this is BraneToBrowserActivity else this is RalvoLiaActivity
            Router.getInstance().build(routerKey).apply {
                // REORDER_TO_FRONT is added only when switching between reader kinds; for the same
                // kind, a new reader is launched and the old one is closed below.
                if (!toSameTypeRead)
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                withInt("bid", bid)
                    .withString("source", source)
                    .withParcelable("detail", bookDetail)
                    .with(extras)
            }.navigation(this)
            Util.overridePendingTransition(this, AnimRes.enterAnim, AnimRes.stayAnim)
            if (toSameTypeRead) {
                // Close the previous reader of the same type once the new one is shown
                AppUtil.postDelay(250) {
                    // Both finish and the transition act on the activity captured by run, the old
                    // reader, and the stay/stay animation means it closes with no visible motion.
                    finish()
                    Util.overridePendingTransition(this, AnimRes.stayAnim, AnimRes.stayAnim)
                }
            }
        }
    }

    override fun gotoBookDetail(
        bid: Int,
        source: String,
        bookDetail: BookDetailData?,
        extras: Bundle?,
        intentBlock: (Intent) -> Unit,
    ) {
        ActivityTracker.getInstance().topActivity?.takeIf { !it.isFinishing }?.run {
            // The passed BookDetailData is copied into a BookInfo inside a BookDetailModel, so the
            // detail route receives a prefilled model; missing values fall back to 0, 0f, "" or
            // empty lists.
            val model = BookDetailModel()
            BookInfo().run {
                id = bookDetail?.id ?: 0
                name = bookDetail?.name
                covers = BookCovers(bookDetail?.cover)
                desc = bookDetail?.desc
                // The list holds a single BookAuthor with id -1 when the author text is non-blank;
                // otherwise it is empty.
                authorList = bookDetail?.author.isNullOrBlank().run {
                    if (this) emptyList() else listOf(BookAuthor(-1, bookDetail?.author ?: "", 10))
                }
                tags = bookDetail?.tags ?: emptyList()
                score = bookDetail?.score ?: 0f
                words = bookDetail?.words ?: 0
                chapterCount = bookDetail?.chapterCount ?: 0
                completeState = bookDetail?.completeState ?: ""
                // Both download URLs come from extras only, and they stay null when the keys are
                // absent.
                chapDownUrl = extras?.getString("book_chap_Down_url")
                resDownUrl = extras?.getString("book_res_down_url")

                model.book = this
            }
            Router.getInstance().build("/main/reader/book_detail")
                .withInt("bid", bid)
                .withString("bname", model.book?.name)
                .withString("source", source)
                .withParcelable("detail", model)
                .withParcelable("read_detail", bookDetail)
                .with(extras)
                .navigation(this)
        }
    }

    override fun gotoRalvoLia(
        bid: Int,
        source: String,
        bookDetail: BookDetailData?,
        extras: Bundle?,
        intentBlock: (Intent) -> Unit,
        toBraneTo: Boolean,
    ) {
        ActivityTracker.getInstance().topActivity?.takeIf { !it.isFinishing }?.run {
            Router.getInstance()
                .build(if (toBraneTo) "/main/reader/_Short_book_browser" else "/main/reader/book_browser")
                .apply {
                    // Unlike gotoRalvoLiaWithAnim, this always adds REORDER_TO_FRONT and never
                    // finishes the current activity.
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    withInt("bid", bid)
                    withString("source", source)
                    withParcelable("detail", bookDetail)
                    with(extras)
                }
                .navigation(this)
        }
    }

    override fun preDownloadBook(bookId: Int, chapterNumber: Int, preResUrl: String, chapResUrl: String) {
        // createChapter is given chapterNumber - 1, so chapterNumber 3 passes 2, and skipDrmDown
        // is true only when chapterNumber is 1.
        val bookPath = AppPathUtil.getSerializedEpubBookPathName(bookId)
        // preResUrl reaches the download task only through this headers map, under the key
        // "downPreResUrl".
        val headers = HashMap<String, Any>().apply {
            put("downPreResUrl", preResUrl)
        }
        DownloadFacade.start(
            DownloadTaskBuilder(true)
                .createChapter(bookId, chapterNumber - 1, bookPath, chapResUrl, headers)
                .setPriority(true)
                .setAllowShowOrder(true)
                .skipDrmDown(chapterNumber == 1)
                .create()
        )
    }

    override suspend fun loadBalanceDetainmentDialogData(bookId: Int?, gson: Gson) {
        // The method stops with no request for a null or non-positive id, or for an id not
        // recorded as a deeplink book.
        if (null == bookId || bookId <= 0) return
        if (DeeplinkBookRepository.findBook(bookId.toString()) == null) return
        val url = "${http().getHostPath()}/trade/open/retain/popup_config"
        // Any HTTP failure (bad status, empty body, network error) leaves no data
        val res = try {
            val response = httpFetcher().fetch {
                this.url = url
                params = mutableMapOf("book_id" to bookId.toString())
            }
            // A status of 400 or higher is turned into an HttpResponseException, which the catch
            // below converts to a null result.
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == ${response.code}").bindResponse(response)
            }
            // A null body string throws HttpParseException, which is also caught, so res becomes
            // null.
            val json = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse \u89e3\u6790\u7ed3\u679c\u4e3anull").bindResponse(response)
            ApiResult(json, BalanceDetainmentBean::class.java)
        } catch (e: HttpException) {
            null
        }
        // The bean is stored only when a result is present; it is stamped with the requested
        // bookId and then saved as JSON in LastReadStore, and on any failure the previously stored
        // value is left unchanged.
        res?.getOrNull()?.let {
            it.bookId = bookId
            LastReadStore.balanceDetainmentDialogDataJson = gson.toJson(it)
        }
    }

}
