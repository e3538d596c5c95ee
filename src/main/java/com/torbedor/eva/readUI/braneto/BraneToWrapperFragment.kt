/*
 * Hosts the reading page: it reads its arguments, checks whether the book file exists, and either
 * opens the book or starts a download through RalvoLiaViewModel. Opening is deferred until the
 * activity-scoped pager reports scroll state 0. Only then is a ShortReadFragment child built from
 * the same arguments and placed in the container. The bookStatus LiveData decides which view is
 * shown: the loading footer, the retry screen or the fold-dependent loading view. A
 * DownloadSuccess status re-runs the open check. Night mode from the shared
 * BraneToContainerViewModel recolours the retry screen, and the tagged child is removed in
 * onDestroy.
 */
package com.torbedor.eva.readUI.braneto

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.book.event.OpenBookResultTech
import app.bookshelf.BookShelfProvider
import app.common.view.withDebounceClick
import app.device.FileUtils
import app.device.ToastUtil
import app.exposure.BaseStateFragment
import log.Logger
import app.path.AppPathUtil
import app.reader4.IntentKeys
import app.reader.nav.BarTitleRes
import app.reader.nav.DrawableRes2
import app.res.ColorRes2
import app.res.StringRes2
import app.settings.AppSettings
import app.braneto.ShortReadFragment
import app.ui.binding2.ReaderLoadingBinding
import app.event2.EventTrace
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.RalvoLiaViewModel.BookStatus
import com.torbedor.eva.readUI.theme.ReadTheme
import com.torbedor.iReader.JNI.core
import kotlinx.coroutines.launch
import braneto.viewmodel.BraneToContainerViewModel

/**
 * Serves both as the log tag and as the child fragment tag, so openBook and removeChild look up
 * the same instance through findFragmentByTag.
 */
private const val TAG_BOOK_BROWSER_FRAGMENT_PAG = "SBB_F"

// 阅读页
class BraneToWrapperFragment : BaseStateFragment() {

    /**
     * Passed on to ShortReadFragment and into every OpenBookResultTech report; it is empty when
     * the argument is absent.
     */
    private var source: String = ""
    /**
     * A negative value makes tryOpenBook show a toast and finish. A value of 0 is valid and takes
     * its path from the "book_path" argument. Only values above 0 update the bookshelf or start a
     * download when the file is missing.
     */
    private var argBookId: Int = -1

    var ralvoLiaFragment: ShortReadFragment? = null
    private val viewModel: RalvoLiaViewModel by viewModels()

    private var binding: ReaderLoadingBinding? = null
    private var originDeeplink: String? = null
    private var deeplinkSource: String? = null
    private var eventOpenCid: Int? = null
    /**
     * Computed once, at its first read in onViewCreated, and cached after that. For example, id 0
     * gives the "book_path" argument or "", while id 42 gives AppPathUtil's serialized epub path
     * for 42.
     */
    private val argBookFilePath by lazy {
        if (argBookId == 0) {
            arguments?.get("book_path") as? String ?: ""
        } else AppPathUtil.getSerializedEpubBookPathName(argBookId)
    }
    private val argResDownUrl by lazy {
        arguments?.get("book_res_down_url") as? String
    }
    private val argChapDownUrl by lazy {
        arguments?.get("book_chap_Down_url") as? String
    }
    /**
     * Accepts either a String or an Int: "12" gives 12, "abc" gives null, and any other type gives
     * null. It is read only by the retry click, which turns null into 0.
     */
    private val argCid by lazy {
        when (val cidVal = arguments?.get("cid")) {
            is String -> cidVal.toIntOrNull()
            is Int -> cidVal
            else -> null
        }
    }
    /**
     * Null when the bookshelf holder is not initialised or has no item for argBookId.
     */
    private val bookItem by lazy {
        BookShelfProvider.holder.insOrNull()?.getBookItem(argBookId)
    }
    /**
     * A chapter start above 0 wins; for example, event_open_cid 5 gives createPosition(5, 0,
     * false). A missing argument reads as -1 and falls through to the bookshelf position. An empty
     * stored position falls back to createPosition(0, 0, false). The value is cached from the
     * first log line in openBook onward.
     */
    private val readPosition by lazy {
        val chapStartPos = eventOpenCid
        if (chapStartPos != null && chapStartPos > 0) {
            core.createPosition(chapStartPos, 0, false)
        } else {
            val pos = bookItem?.readPosition ?: ""
            pos.takeIf { it.isNotEmpty() } ?: core.createPosition(0, 0, false)
        }
    }
    /**
     * Scoped to the activity, so the scroll state and night mode are shared with the hosting page
     * rather than owned here.
     */
    private val pageViewModel: BraneToContainerViewModel by viewModels({ requireActivity() })

    val delayOpenLimit: Int = 2

    fun getArgBookId(): Int = argBookId

    /**
     * onCreate reassigns argBookId from the arguments, so this takes effect only after onCreate.
     * The lazy path and bookItem keep whatever id they saw at their first read.
     */
    fun setArgBookId(bookId: Int) {
        this.argBookId = bookId
    }

    // 同一个 Observer 实例，才能在滚动结束后被 removeObserver 移除
    private val pageScrollObserver by lazy {
        PageScrollStateObserver(this)
    }
    /**
     * True only between registering pageScrollObserver and the first idle value. Any value
     * delivered before the flag is set is ignored.
     */
    private var pageScrollPending = false
    var isFold: Boolean = false
    /**
     * Prefers the child's own flag once the child exists; otherwise it uses the "arg_fold"
     * argument.
     */
    private val isFoldScreen: Boolean get() = ralvoLiaFragment?.isFold ?: isFold
    private var argPagePos: Int = -1

    /**
     * Reacts to the first idle value (0) seen while pending. It clears the flag and unregisters
     * itself before opening, so later idle values cannot open the book a second time.
     */
    private class PageScrollStateObserver(
        private val fragment: BraneToWrapperFragment,
    ) : Observer<Int> {
        override fun onChanged(value: Int) {
            if (fragment.pageScrollPending && value == 0) {
                fragment.pageScrollPending = false
                fragment.pageViewModel.pageScrollStateData.removeObserver(fragment.pageScrollObserver)
                fragment.openBook(fragment.argBookFilePath)
            }
        }
    }

    /**
     * When there is no arguments bundle, every field keeps its default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        argBookId = arguments?.getInt(IntentKeys.bookId, -1) ?: -1
        source = arguments?.getString("source", "") ?: ""
        originDeeplink = arguments?.getString("origin_deeplink", null)
        deeplinkSource = arguments?.getString("deeplink_source", null)
        // Null only when the arguments bundle itself is missing; otherwise an absent key yields
        // -1.
        eventOpenCid = arguments?.getInt("event_open_cid", -1)
        isFold = arguments?.getBoolean("arg_fold", false) ?: false
        argPagePos = arguments?.getInt("arg_page_pos", -1) ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = ReaderLoadingBinding.inflate(inflater)
        // The retry button re-runs the download. The chapter id is 0 when openBookDownloadSwitch
        // is on; otherwise it is argCid, or 0 if that is null.
        binding.message.withDebounceClick {
            viewModel.downloadBook(
                argBookId, argBookFilePath,
                if (AppSettings.DEFAULT.instOrNull()?.openBookDownloadSwitch == true) 0 else argCid ?: 0,
                this@BraneToWrapperFragment,
                argResDownUrl,
                argChapDownUrl
            )
        }
        this.binding = binding
        return binding.root
    }

    /**
     * Shows the footer first, then does the rest in lifecycleScope. There it saves the path to the
     * bookshelf, drops any old tagged child, and commits a fresh ShortReadFragment into the
     * container.
     */
    private fun openBook(filePath: String) {
        showLoadingView()
        Logger.i(TAG_BOOK_BROWSER_FRAGMENT_PAG, "进入开书流程，当前的书籍路径为 ：$filePath，开书位置：${readPosition}")
        lifecycleScope.launch {
            // Id 0 books are opened from a plain path and are never written to the bookshelf.
            if (argBookId > 0) {
                BookShelfProvider.holder.insOrNull()
                    ?.updateBookItem(argBookId, false, true) {
                        this.filePath = filePath
                    }
                Logger.i(TAG_BOOK_BROWSER_FRAGMENT_PAG, "更新书籍路径信息，保存到数据库中")
            }
            // The transaction starts only after the suspending bookshelf update.
            // commitAllowingStateLoss keeps a late commit from throwing if the state has already
            // been saved.
            val ft = childFragmentManager.beginTransaction()
            // 取得对应的Fragment
            val f = childFragmentManager.findFragmentByTag(TAG_BOOK_BROWSER_FRAGMENT_PAG)
            f?.let {
                // 先移除旧的实例 再重新添加
                ft.remove(it)
                Logger.e(TAG_BOOK_BROWSER_FRAGMENT_PAG, "当前已经存在 $TAG_BOOK_BROWSER_FRAGMENT_PAG，移除后添加新的")
            }
            // The bundle keys mirror the ones this fragment reads in onCreate, so the child sees
            // the same source, deeplink, fold and page-position values.
            ralvoLiaFragment = ShortReadFragment().apply {
                val bundle = Bundle().apply {
                    putString(IntentKeys.filePath, filePath)
                    putInt(IntentKeys.bookId, argBookId)
                    putString(IntentKeys.readPosition, readPosition)
                    putString("origin_deeplink", originDeeplink)
                    putString("deeplink_source", deeplinkSource)
                    putString("source", source)
                    putBoolean("arg_fold", this@BraneToWrapperFragment.isFold)
                    putInt("arg_page_pos", argPagePos)
                }
                arguments = bundle
            }
            ralvoLiaFragment?.let {
                ft.replace(BarTitleRes.bookContainer, it, TAG_BOOK_BROWSER_FRAGMENT_PAG)
                ft.commitAllowingStateLoss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looked up by file path rather than id. It stays null while the bookshelf holder is not
        // ready.
        viewModel.bookItemLiveData = (
            BookShelfProvider.holder.insOrNull()?.queryBookItemLiveDataByPath(argBookFilePath)
        )
        viewModel.requestBookDetailIfNeed(argBookId, true)
        Logger.d(TAG_BOOK_BROWSER_FRAGMENT_PAG, "阅读页创建，尝试开书流程")
        // This fallback runs only when the file is missing. Only positive ids start a download, so
        // id 0 with a missing file stops here.
        tryOpenBook {
            if (argBookId > 0) {
                Logger.d(
                    TAG_BOOK_BROWSER_FRAGMENT_PAG,
                    "书籍文件不存在，将执行书籍下载流程，书籍 id ：$argBookId，书籍的下载地址为：$argBookFilePath"
                )
                viewModel.downloadBook(
                    argBookId,
                    argBookFilePath,
                    0,
                    this,
                    argResDownUrl, argChapDownUrl
                )
            }
        }
        observeViewModel()
        // Applies the current night state straight away, before the observer reports any change.
        applyNightMode(pageViewModel.isNightMode())
    }

    /**
     * Has three outcomes. A negative id shows a toast and finishes. An existing file opens now or
     * after scrolling stops. A missing file runs the caller's fallback.
     */
    private fun tryOpenBook(function: () -> Unit) {
        Logger.i(TAG_BOOK_BROWSER_FRAGMENT_PAG, "进入尝试开书流程，当前的 bid ：$argBookId")
        if (argBookId >= 0) {
            if (FileUtils.isExist(argBookFilePath)) {
                Logger.i(TAG_BOOK_BROWSER_FRAGMENT_PAG, "书籍文件存在，直接打开阅读页面，文件为：$argBookFilePath")
                viewModel.openBook {
                    // 判断页面是否仍在滚动（0 为滚动空闲）
                    val currentState = pageViewModel.pageScrollStateData.value
                    // A null state also counts as not idle, so before any value is posted the open
                    // waits for the first 0.
                    val isNotIdle = currentState != 0
                    if (isNotIdle) {
                        // 观察状态，等待滚动结束后再开书
                        pageViewModel.pageScrollStateData.observe(this, pageScrollObserver)
                        pageScrollPending = true
                    } else {
                        openBook(argBookFilePath)
                    }
                }
            } else {
                Logger.e(TAG_BOOK_BROWSER_FRAGMENT_PAG, "书籍文件不存在，执行异常流程")
                function()
            }
        } else {
            // 书籍 id 无效
            Logger.e(TAG_BOOK_BROWSER_FRAGMENT_PAG, "开书失败，书籍 id 小于 0 ，将弹出 Toast 提示用户并关闭阅读页面")
            ToastUtil.centerShow(context?.getString(StringRes2.openBookFailed))
            finish()
        }
    }

    private fun observeViewModel() {
        pageViewModel.nightModeData.observe(this, { isNight ->
            applyNightMode(isNight)
        })
        viewModel.bookItemLiveData = (
            BookShelfProvider.holder.insOrNull()?.queryBookItemLiveDataByPath(argBookFilePath)
        )
        // Downloading and Opening show the fold-dependent loading view. DownloadFail and OpenFail
        // show the retry screen. OpenSuccess shows the footer.
        viewModel.bookStatus.observe(this, {
            Logger.i(TAG_BOOK_BROWSER_FRAGMENT_PAG, "书籍状态发生变化 最新状态为 ：$it")
            when (it) {
                BookStatus.Downloading -> showBookView()
                BookStatus.DownloadFail -> {
                    EventTrace.report(
                        OpenBookResultTech(
                            source = source,
                            deepLinkSource = deeplinkSource,
                            bid = argBookId.toString(),
                            deepLink = originDeeplink,
                            result = "failed",
                            reason = "download failed"
                        )
                    )
                    showDownloadFailView()
                }

                BookStatus.DownloadSuccess -> {
                    // Re-checks the file. The failure report is sent only if the file is still
                    // missing after a successful download.
                    tryOpenBook {
                        EventTrace.report(
                            OpenBookResultTech(
                                source = source,
                                deepLinkSource = deeplinkSource,
                                bid = argBookId.toString(),
                                deepLink = originDeeplink,
                                result = "failed",
                                reason = "download success, open failed"
                            )
                        )
                    }
                }

                BookStatus.Opening -> {
                    showBookView()
                }

                BookStatus.OpenSuccess -> showLoadingView()
                BookStatus.OpenFail -> showDownloadFailView()
                else -> {}
            }
        })
        // Reads the theme once, falling back to the default theme; later theme changes do not
        // repaint this background.
        val config: ThemeBean = viewModel.browserSettingTheme.value ?: ReadTheme.DEF_THEME.theme
        binding?.root?.setBackgroundDrawable(ColorDrawable(config.bgColor))
    }

    private fun applyNightMode(isNightMode: Boolean) {
        // Does nothing before onCreateView has set the binding.
        val binding = binding ?: return
        if (isNightMode) {
            binding.icon.setImageResource(DrawableRes2.iconNight)
            binding.message.setBackgroundResource(DrawableRes2.buttonBgNight)
            binding.message.setTextColor(binding.root.context.getColor(ColorRes2.textNight))
            binding.label.setTextColor(binding.root.context.getColor(ColorRes2.textNight))
        } else {
            binding.icon.setImageResource(DrawableRes2.iconDay)
            binding.message.setBackgroundResource(DrawableRes2.buttonBgDay)
            binding.message.setTextColor(binding.root.context.getColor(ColorRes2.textDay))
            binding.label.setTextColor(binding.root.context.getColor(ColorRes2.textDay))
        }
    }

    /**
     * Hides both loading views and the retry container, leaving only the footer.
     */
    private fun showLoadingView() {
        binding?.container?.isGone = true
        binding?.loadingFirst?.isGone = true
        binding?.loadingSecond?.isGone = true
        binding?.footer?.isVisible = true
    }

    /**
     * Leaves the footer as it was; only the retry container becomes visible.
     */
    private fun showDownloadFailView() {
        binding?.container?.isVisible = true
        binding?.loadingFirst?.isGone = true
        binding?.loadingSecond?.isGone = true
    }

    private fun showBookView() {
        binding?.container?.isGone = true
        // Fold screens use loadingSecond and others use loadingFirst, and exactly one of the two
        // is shown.
        if (isFoldScreen) {
            binding?.loadingSecond?.isVisible = true
            binding?.loadingFirst?.isGone = true
        } else {
            binding?.loadingSecond?.isGone = true
            binding?.loadingFirst?.isVisible = true
        }
    }

    override fun onDestroy() {
        // Removes the tagged child before the superclass tears the fragment down.
        removeChild()
        super.onDestroy()
    }

    //移除重复Fragment
    fun removeChild() {
        // commitAllowingStateLoss is needed because this runs from onDestroy, after the state may
        // already have been saved.
        childFragmentManager.findFragmentByTag(TAG_BOOK_BROWSER_FRAGMENT_PAG)?.let {
            // 先移除旧的实例
            val ft = childFragmentManager.beginTransaction()
            ft.remove(it)
            Logger.e(TAG_BOOK_BROWSER_FRAGMENT_PAG, "当前已经存在 $TAG_BOOK_BROWSER_FRAGMENT_PAG，移除后添加新的")
            ft.commitAllowingStateLoss()
        }
    }
}
