/*
 * Opens a reader screen for one book. It reads the book id, chapter, source, deep-link and detail
 * extras from the launching intent, works out a file path and a start position from them, and
 * passes everything to a RalvoLiaPagerFragment stored under the tag "BB_F". Touch events and back
 * presses reach that fragment before the activity handles them. When the screen is destroyed, a
 * source other than empty or "book_detail" triggers shelf upkeep on IO. A new intent carrying a
 * different book id finishes this screen and reopens the reader through ReaderService.
 */
package com.torbedor.eva.readUI.braneto

import analytics2.DeepLinkNotValidEvent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.book.ReaderService
import app.book.event.EnterBookTech
import app.bookshelf.BookShelfProvider
import app.common.view.withDebounceClick
import app.device.ActivityTracker
import app.device.FileUtils
import app.event2.EventTrace.Companion.report
import app.exposure.BaseStateViewActivity
import app.path.AppPathUtil
import app.reader.nav.BarTitleRes
import app.reader4.IntentKeys
import app.braneto.RalvoLiaPagerFragment
import app.ui.binding2.FrameContainerBinding
import theme.ColorRes
import bookstore.BookStoreProvider
import book.item.BookItem
import com.gyf.immersionbar.BarHide
import com.torbedor.eva.readUI.ui.detail.BookAuthor
import com.torbedor.eva.readUI.ui.detail.BookCovers
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import com.torbedor.eva.readUI.ui.detail.BookInfo
import com.torbedor.iReader.JNI.core
import com.torbedor.valrovel.reader.api.BookDetailData
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.gyf.immersionbar.ImmersionBar
import log.Logger

class BraneToBrowserActivity : BaseStateViewActivity() {
    /**
     * The id may arrive as a String or an Int extra. A missing or unparsable value becomes 0, for
     * example "abc" gives 0, and the rest of the code treats 0 as having no book id.
     */
    val argBookId: Int by lazy {
        (intent.extras?.get("bid") as? String)?.toIntOrNull()
            ?: (intent.extras?.get("bid") as? Int) ?: 0
    }
    val argSource: String by lazy {
        (intent.extras?.get("source") as? String) ?: ""
    }
    val argDeepLink: String? by lazy {
        intent.extras?.get("origin_deeplink") as? String
    }
    val argDeepLinkSource: String? by lazy {
        intent.extras?.get("deeplink_source") as? String
    }
    private val argResDownUrl: String? by lazy {
        intent.extras?.get("book_res_down_url") as? String
    }
    private val argChapDownUrl: String? by lazy {
        intent.extras?.get("book_chap_Down_url") as? String
    }
    /**
     * With id 0 the path comes from the "book_path" extra, or "" when it is absent. Any other id
     * derives the path from the id and ignores "book_path".
     */
    private val argBookFilePath: String by lazy {
        if (argBookId == 0) {
            intent.extras?.get("book_path") as? String ?: ""
        } else {
            AppPathUtil.getSerializedEpubBookPathName(argBookId)
        }
    }
    val argBookDetailData: BookDetailData? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra<BookDetailData>(
                "detail",
                BookDetailData::class.java
            )
        } else {
            @Suppress("DEPRECATION") intent.getParcelableExtra("detail")
        }
    }
    /**
     * Unlike argBookId, a missing or unparsable cid stays null instead of 0, so onCreate then puts
     * no "event_open_cid" into the fragment arguments.
     */
    private val argCid: Int? by lazy {
        (intent.extras?.get(
            "cid"
        ) as?
                String)?.toIntOrNull() ?: (intent.extras?.get("cid") as? Int)
    }
    private val readPosition: String by lazy {
        // Start position priority: a chapter id above 0 (1-based) opens at that chapter's start, then a
        // non-empty position saved on the shelf item, otherwise chapter 0, offset 0.
        argCid?.takeIf { it > 0 }?.let {
            // The cid counts from 1 but the position counts from 0, so cid 3 becomes
            // createPosition(2, 0, false).
            core.createPosition(it - 1, 0, false)
        } ?: bookItem?.readPosition?.takeIf { it.isNotEmpty() } ?: core.createPosition(0, 0, false)
    }

    /**
     * Null when the shelf provider is not available or has no item for this id. With id 0 the
     * lookup is still made using 0.
     */
    private val bookItem: BookItem? by lazy {
        BookShelfProvider.insOrNull()?.getBookItem(argBookId)
    }

    /**
     * 封装书籍信息模型，在传入的数据的基础上补全书籍信息
     */
    private val bookDetailModel: BookDetailModel? by lazy {
        var bookInfo = BookInfo()

        // 传入的数据添加到 bookInfo
        argBookDetailData?.let { data ->
            bookInfo = bookInfo.copy(
                id = data.id,
                name = data.name,
                covers = BookCovers(data.cover),
                desc = data.desc,
                authorList = data.author?.let { author ->
                    if (author.isNotBlank()) {
                        listOf(BookAuthor(-1, author, 10))
                    } else {
                        emptyList()
                    }
                } ?: emptyList(),
                tags = data.tags,
                score = data.score,
                words = data.words,
                chapterCount = data.chapterCount,
                completeState = data.completeState
            )
        }

        // 传入数据不全时，用书架中的书籍数据补充
        if (argBookId > 0) {
            bookItem?.let { item ->
                bookInfo.let {
                    if (it.name.isNullOrBlank()) {
                        it.name = item.name
                    }
                    if (it.cover.isNullOrBlank()) {
                        it.covers = BookCovers(item.coverUrl)
                    }
                    if (it.author?.name.isNullOrBlank()) {
                        it.authorList = if (item.author.isNotBlank()) listOf(BookAuthor(-1,
                                item.author, 10)) else emptyList()
                    }
                    if (it.chapterCount == 0) {
                        it.chapterCount = item.chapCount
                    }
                }
            }
        }

        if (bookInfo != BookInfo()) {
            BookDetailModel(bookInfo)
        } else {
            null
        }
    }

    /**
     * Set only in onNewIntent just before finish, and read in onDestroy.
     */
    private var isRedirecting = false
    private var binding: FrameContainerBinding? = null
    /**
     * Kept so that touch events and back presses can be forwarded to the reader fragment.
     */
    private var fragment: RalvoLiaPagerFragment? = null

    companion object {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.i("BB_S_A", "进入阅读页面，当前页面 intent ：${intent.toURI()}")
        // The state view wraps contentFrame, while frameLeft becomes the activity's root view.
        val bind = FrameContainerBinding.inflate(LayoutInflater.from(this)).also {
            binding = it
            initStateView(it.contentFrame)
            setContentView(it.frameLeft)
        }

        reportPageView()

        stateView?.showContent()

        bind.imageView.withDebounceClick {
            onBackClick(it)
        }

        ImmersionBar.with(this)
            .statusBarColor(ColorRes.systemBarColor)
            .statusBarDarkFont(true)
            .navigationBarColor(ColorRes.systemBarColor)
            .navigationBarDarkIcon(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .fullScreen(true).init()

        // Registered with this activity as lifecycle owner, so the callback is dropped when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // A fragment already under "BB_F", such as one restored after recreation, is removed in
        // the same transaction that adds the new one. This keeps a single reader fragment in the
        // container.
        supportFragmentManager.beginTransaction().let { trans ->
            supportFragmentManager.findFragmentByTag("BB_F")?.let {
                trans.remove(it)
            }

            val fragmentInstance = RalvoLiaPagerFragment()
            // 设置参数
            val bundle = Bundle().apply {
                putString(IntentKeys.filePath, argBookFilePath)
                putInt(IntentKeys.bookId, argBookId)
                putString(IntentKeys.readPosition, readPosition)
                putString("origin_deeplink", argDeepLink)
                putString("deeplink_source", argDeepLinkSource)
                putString("book_chap_Down_url", argChapDownUrl)
                putString("book_res_down_url", argResDownUrl)
                putParcelable("detail", argBookDetailData)
                argCid?.let {
                    putInt("event_open_cid", it)
                }
                putString("source", argSource)
            }
            // 绑定参数
            fragmentInstance.arguments = bundle

            this.fragment = fragmentInstance

            trans.replace(
                BarTitleRes.fragmentContainer, fragmentInstance, "BB_F"
            )
        }.commitAllowingStateLoss()

    }

    private fun onBackClick(view: View) {
        finish()
    }


    private fun clearState() {
    }

    /**
     * The entry event is always reported. A deep link that arrives with book id 0 also reports a
     * "bid empty" event.
     */
    private fun reportPageView() {
        EnterBookTech(
            argSource,
            argDeepLinkSource,
            argBookId.toString(),
            argDeepLink
        ).report()
        if (hasDeepLink() && argBookId == 0) {
            DeepLinkNotValidEvent(
                argDeepLinkSource,
                argDeepLink,
                "bid empty"
            ).report()
        }
    }

    private fun hasDeepLink(): Boolean {
        return !argDeepLink.isNullOrEmpty()
    }

    /**
     * The short tab request goes out only for deep-link launches that carried a real book id.
     */
    override fun finish() {
        super.finish()
        if (hasDeepLink() && argBookId != 0) {
            BookStoreProvider.insOrNull()?.needGotoShortTab()
        }
    }

    override fun onDestroy() {
        clearState()
        super.onDestroy()
        if (!isRedirecting) {
            if (ActivityTracker.getInstance().topActivity is FragmentActivity) {
                mutableListOf<Fragment>()
            }
        }
        // An empty source or "book_detail" skips the shelf upkeep below.
        if (argSource.isNotEmpty() && argSource != "book_detail") {
            val bid = argBookId
            if (bid > 0) {
                // This scope is not tied to the activity, so the work keeps running after the
                // activity is gone.
                CoroutineScope(Dispatchers.IO).launch {
                    BookShelfProvider.insOrNull()?.getBookItem(bid)?.let { item ->
                        if (item.inShelf) {
                            item.moveShelfTop()
                        } else {
                            val bookDir = File(AppPathUtil.getSerializedEpubBookDir(bid))
                            FileUtils.deleteDirectorySafe(bookDir)
                        }

                    }
                }
            }
        }
    }

    /**
     * The same book id keeps the current screen. The new intent is not stored, so the lazy
     * arguments keep their values from the original intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val newBookId = (intent.extras?.get("bid") as? String)?.toIntOrNull()
                ?: (intent.extras?.get("bid") as? Int) ?: 0
            if (newBookId != argBookId) {
                val source = intent.extras?.get("source") as? String ?: ""
                val detail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra("detail", BookDetailData::class.java)
                } else {
                    @Suppress("DEPRECATION") intent.getParcelableExtra("detail")
                }
                // The flag is set before finish so that onDestroy sees this as a redirect.
                isRedirecting = true
                finish()
                ReaderService.insOrNull()?.gotoRalvoLia(newBookId, source, detail)
            }
        }
    }

    /**
     * The fragment sees every touch first. Its result is ignored, and the activity still
     * dispatches the event normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        fragment?.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }


    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // When the fragment reports that it handled the back press, nothing more happens.
            if (fragment?.beforeBackPress() == true) {
                return
            }
            // The callback disables itself first so that onBackPressed falls through to the
            // default handling instead of re-entering here. It stays disabled afterwards.
            isEnabled = false
            onBackPressed()
        }
    }
}
