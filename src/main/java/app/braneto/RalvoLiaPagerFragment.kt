/*
 * Shows short-read books as a vertical pager of child pages, where each adapter fragment is a
 * BraneToWrapperFragment that holds a RalvoLiaFragment2. onViewCreated takes the activity-scoped
 * BraneToContainerViewModel, reads the arguments, wires the adapter and page-change callback, then
 * posts a one-entry list and asks the view model to load more books. The list observer feeds each
 * larger list into the adapter. Child pages call back into this container (childOpenedBook,
 * changeChildFoldStatus, childDownLoadSuccess, onChildScrollEnd) so that the view model's current
 * book, the title and the pager's touch gate follow the selected page. Menu status, observed on
 * both view models, shows or hides the LoadingDialog and restyles the system bars.
 */
package app.braneto

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import braneto.BraneToBrowserParam
import braneto.BraneToData
import app.reader2.ReaderBook
import com.gyf.immersionbar.BarHide
import com.torbedor.eva.read.fee.FeeCustomServiceProvider
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.braneto.BraneToWrapperFragment
import com.torbedor.eva.readUI.ui.view.PageRecyclerView
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.reader.api.BookDetailData
import app.reader4.IntentKeys
import app.ui.binding2.ReaderPageListBinding
import app.device.AppContext
import app.reader.display.ReaderDisplayController
import app.book.event.OpenBookBookIdErrorTech
import app.exposure.BaseStateFragment
import org.json.JSONObject
import app.path.AppPathUtil
import app.reader.nav.BarTitleRes
import app.reader.nav.DrawableRes2
import res.ColorRes2
import com.gyf.immersionbar.ImmersionBar as BarStyler
import app.event2.EventTrace.Companion.report
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.util.ViewUtils
import app.common.view.alphaAnim
import app.common.view.withDebounceClick
import braneto.viewmodel.BraneToContainerViewModel
import app.exposure.ExposeHelper
import app.reader.menu.RalvoLiaMenu as LoadingDialog
import app.braneto.ShortReadFragment as RalvoLiaFragment2

/**
 * 短篇组书
 */
class RalvoLiaPagerFragment : BaseStateFragment() {
    companion object

    /**
     * Set in onCreateView; most members use it through ?. and do nothing before inflation, but
     * getContainerPager and getCurrentPage use !! and need the view to exist.
     */
    var binding: ReaderPageListBinding? = null
    private var viewModel: BraneToContainerViewModel? = null
    private var adapter: BraneToPagerAdapter? = null
    /**
     * Non-null only while the menu is shown; onMenuStatusChanged uses it to avoid opening a second
     * dialog.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Index last handled by onPageSelected; childOpenedBook compares against this, while
     * childBookSetting compares against the pager's currentItem instead.
     */
    var currentSelect: Int = 0
    /**
     * Size of the last list given to the adapter; a later list of the same size is taken to mean
     * no more items.
     */
    private var loadedCount = 0


    /**
     * Set once the pager touch has been re-enabled during a scroll and cleared on
     * SCROLL_STATE_IDLE, so onPageScrolled re-enables at most once per scroll.
     */
    private var handledScroll: Boolean = false
    /**
     * True while the current unfolded page has its wrapper top more than 50dp above the pager;
     * pager touch stays off while the child scrolls its own content.
     */
    private var unFoldPageEnd: Boolean = false

    /**
     * Holds -1 until onViewCreated reads the arguments; -1 also marks a missing id, which is
     * reported there.
     */
    var argBookId: Int = -1
    private var source: String = ""

    /**
     * Positions already tracked with get_shortread_content, so each position is reported at most
     * once for this fragment.
     */
    private var openedPages = mutableSetOf<Int>()
    private var originDeeplink: String? = null
    private var deeplinkSource: String? = null
    private var eventOpenCid: Int? = null

    private val argResDownUrl by lazy {
        arguments?.getString("book_res_down_url", null)
    }

    private val argChapDownUrl by lazy {
        arguments?.getString("book_chap_Down_url", null)
    }

    /**
     * API 33 and above use the class-typed getParcelable overload; older levels use the generic
     * one.
     */
    val argBookDetailData: BookDetailData? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("detail", BookDetailData::class.java)
        } else {
            arguments?.getParcelable<BookDetailData>("detail")
        }
    }

    /**
     * Lazy and based on argBookId, so its first read must come after onViewCreated sets the id. Id
     * 0 takes a file path from the arguments (empty if absent); any other id builds the serialized
     * epub path from the id.
     */
    private val argBookFilePath: String by lazy {
        if (argBookId == 0) {
            arguments?.getString(IntentKeys.filePath, null).orEmpty()
        } else {
            AppPathUtil.getSerializedEpubBookPathName(argBookId)
        }
    }

    var pageSelectCallBack: PageRecyclerView.OnPageChangeCallback = object : PageRecyclerView.OnPageChangeCallback() {

        // Forwards every scroll state to the view model; idle clears handledScroll so the next
        // scroll may re-enable touch again.
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            viewModel?.pageScrollStateData?.postValue(state)
            if (state == PageRecyclerView.SCROLL_STATE_IDLE) {
                setHandledScroll(false)
            }
        }

        // Each step tries to report the last visible page. When the page was left scrolled inside
        // (unFoldPageEnd) and not yet handled, touch comes back once its wrapper top is within 3dp
        // of the pager top: at 3px per dp, a top of -5 passes the check, while -12 does not.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            reportLastVisiblePage()
            if (!isHandledScroll() && isUnFoldPageEnd()) {
                val page = getPage(currentSelect) ?: return
                val isFold = page.isFold
                if (!isFold && (page.wrapperView?.top ?: 0) > -ViewUtils.dpToPx(3)) {
                    setHandledScroll(true)
                    setUserTouchEnable(true)
                    binding?.pageList?.setObtainDown(true)
                }
            }
        }

        // Only a real change of position updates currentSelect, reports the open and refreshes the
        // current book. The touch gate is recomputed every time: with no page, touch is off; on an
        // unfolded page whose top is below -50dp, unFoldPageEnd is set and touch is off; otherwise
        // the flag is cleared and touch follows the fold state.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position != currentSelect) {
                currentSelect = position
                // new Page 曝光
                getPage(currentSelect)?.reportOpen()
                updateCurrentBook(position)
            }
            val page = getPage(position)
            if (page == null) {
                setUserTouchEnable(false)
            } else {
                val top = page.wrapperView?.top ?: 0
                val isFold = page.isFold
                if (!isFold && top < -ViewUtils.dpToPx(50)) {
                    setUnFoldPageEnd(true)
                    setUserTouchEnable(false)
                } else {
                    setUnFoldPageEnd(false)
                    setUserTouchEnable(!isFold)
                }
            }
        }
    }


    /**
     * Repeats the -50dp check after a child finishes downloading, since its layout may have moved;
     * it only sets the flag and never clears it.
     */
    fun childDownLoadSuccess() {
        val page = getPage(currentSelect) ?: return
        val top = page.wrapperView?.top ?: 0
        val isFold = page.isFold
        if (!isFold && top < -ViewUtils.dpToPx(50)) {
            unFoldPageEnd = true
            setUserTouchEnable(false)
        }
    }


    @SuppressLint("RestrictedApi")
    fun childBookSetting(position: Int, setting: ReaderDisplayController? = null) {
        if (position == getCurrentPageIndex()) {
            viewModel?.browserSetting = setting
        }
    }

    @SuppressLint("RestrictedApi")
    fun childOpenedBook(
        position: Int,
        book: ReaderBook?,
        openStatus: Int,
        setting: ReaderDisplayController? = null
    ) {
        // For the current page, openStatus is stored as curBookId along with the book, the setting
        // and the title.
        if (position == currentSelect) {
            viewModel?.apply {
                curBook = book
                curBookId = openStatus
                browserSetting = setting
            }
            binding?.title?.text = book?.bookItem?.name
            // 第一次进入增加延迟
            if (notShowedMenu && position == 0) {
                notShowedMenu = false
                binding?.root?.postDelayed({
                    viewModel?.menuStatus?.value = RalvoLiaViewModel.MenuStatus.Show
                }, 800)
            }
        }
        val layoutManager = binding?.pageList?.layoutManager as? LinearLayoutManager
        if (openedPages.contains(position)) {
            return
        }
        // Returns without reporting when there is no LinearLayoutManager; otherwise it reports
        // only positions inside the visible range.
        val currentVisibleStart = layoutManager?.findFirstVisibleItemPosition() ?: return
        val currentVisibleEnd = layoutManager.findLastVisibleItemPosition()
        if (currentVisibleStart <= position && position <= currentVisibleEnd) {
            reportPageOpen(position)
        }
    }

    /**
     * The position is marked only after its page is found, so a position whose fragment does not
     * exist yet can still be reported later.
     */
    private fun reportPageOpen(position: Int) {
        if (openedPages.contains(position)) {
            return
        }
        val f = getPage(position) ?: return
        openedPages.add(position)
        val trackEventExtend = JSONObject().apply {
            putIfAbsent("position", "splicing_recommend_book")
        }
        f.doTrackEvent("get_shortread_content", trackEventExtend)
    }

    /**
     * Any ACTION_DOWN re-allows the menu; the event is only observed, not consumed.
     */
    fun dispatchTouchEvent(ev: MotionEvent) {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            viewModel?.enableShowMenu = true
        }
    }

    /**
     * Calls the callback once per BraneToWrapperFragment among the child fragments, passing its
     * inner page, which may be null; other fragment types are skipped.
     */
    fun transactionAllBookStatus(callback: ((RalvoLiaFragment2?) -> Unit)? = null) {
        val fragmentManager = childFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is BraneToWrapperFragment) {
                val chapterListFragment = fragment.ralvoLiaFragment
                callback?.invoke(chapterListFragment)
            }
        }
    }

    /**
     * Re-enables pager touch when the child's scroll ends, unless the current page is folded.
     */
    fun onChildScrollEnd() {
        if (!isFoldStatus()) {
            setUserTouchEnable(true)
        }
    }

    /**
     * A folded page gets 70% of the pager height (a 2000px pager gives 1400px), and an unfolded
     * page gets the full height. Touch, openStatusSets and the title change only when the position
     * is the current item.
     */
    fun changeChildFoldStatus(position: Int, foldStatus: Boolean) {
        getChildRootView(position)?.layoutParams?.apply {
            height = when {
                foldStatus && viewPageView != null -> (viewPageView!!.height * 0.7).toInt()
                else -> viewPageView!!.height
            }
        }
        if (getCurrentPageIndex() == position) {
            setUserTouchEnable(!foldStatus)
            if (!foldStatus) {
                adapter?.openStatusSets?.add(position)
                binding?.title?.text = getPage(position)?.mBook?.bookItem?.name.orEmpty()
            } else {
                adapter?.openStatusSets?.remove(position)
                binding?.title?.text = ""
            }
        }
    }

    /**
     * Show builds the dialog once, shows the bars with dark icons in day mode, and fades the
     * overlay out. Any other status hides the dialog, passing whether the status is exactly Hide,
     * hides the bars, fades the overlay back in after 200ms, and drops the dialog reference.
     */
    private fun onMenuStatusChanged(status: RalvoLiaViewModel.MenuStatus) {
        when (status) {
            RalvoLiaViewModel.MenuStatus.Show -> {
                if (loadingDialog != null) return
                val activity = activity ?: return
                loadingDialog = LoadingDialog(activity).apply {
                    show()
                }
                BarStyler.with(activity).statusBarColor(ColorRes2.reader_bar_bg)
                    .statusBarDarkFont(viewModel?.isNightMode() != true)
                    .navigationBarColor(ColorRes2.reader_bar_bg)
                    .navigationBarDarkIcon(false)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .titleBar(BarTitleRes.title_bar)
                    .fullScreen(true)
                    .init()
                binding?.overlay?.let { overlay ->
                    overlay.alphaAnim(1f, 0f)
                }
            }

            else -> {
                loadingDialog?.let { dialog ->
                    dialog.hide(status == RalvoLiaViewModel.MenuStatus.Hide)
                    activity?.let {
                        BarStyler.with(it).statusBarColor(ColorRes2.reader_bar_bg)
                            .statusBarDarkFont(false).navigationBarColor(ColorRes2.reader_bar_bg)
                            .navigationBarDarkIcon(false)
                            .hideBar(BarHide.FLAG_HIDE_BAR)
                            .fullScreen(true)
                            .init()
                    }
                }
                binding?.overlay?.apply {
                    postDelayed({ alphaAnim(0f, 1f) }, 200)
                }
                loadingDialog = null
            }
        }
    }

    /**
     * Copies the page's book, id and title into the view model; an existing setting is kept when
     * the page has none. With no page, the lambda resets the book to null, the id to -1 and the
     * title to empty.
     */
    private fun updateCurrentBook(position: Int) {
        getPage(position)?.let {
            viewModel?.curBook = it.mBook
            viewModel?.curBookId = it.argBookId
            it.mSetting?.let { viewModel?.browserSetting = it }
            binding?.title?.text = if (it.isFold) {
                ""
            } else {
                it.mBook?.bookItem?.name.orEmpty()
            }
        } ?: {
            viewModel?.curBook = null
            binding?.title?.text = ""
            viewModel?.curBookId = -1
        }.invoke()
    }

    fun childShowFee(position: Int, isVipBook: Boolean) {
    }

    fun onChapterChange(position: Int, cid: String?) {
    }

    /**
     * Seeds listBookData with one BraneToBrowserParam built from the arguments. postValue delivers
     * it later on the main thread, and the observer registered just before picks it up.
     */
    private fun postBookListData() {
        viewModel?.listBookData?.let { data ->
            val element = BraneToBrowserParam(
                argBookId,
                argBookFilePath,
                source,
                originDeeplink,
                deeplinkSource,
                argChapDownUrl = argChapDownUrl,
                argResDownUrl = argResDownUrl,
            )
            data.postValue(
                mutableListOf(
                    BraneToData(element)
                )
            )
        }
    }

    /**
     * Day and night differ in root and overlay backgrounds, back icon and title colour.
     */
    private fun applyTheme(nightMode: Boolean) {
        binding?.apply {
            root.setBackgroundColor(
                when (true) {
                    (!nightMode) -> {
                        Color.parseColor("#FFE4E6ED")
                    }

                    else -> Color.parseColor("#FF1d1d1d")
                }

            )
            overlay.setBackgroundColor(root.context.getColor(if (nightMode) colors.ColorRes2.readBgNight else colors.ColorRes2.readBgBlue))
            icon.setImageResource(if (nightMode) DrawableRes2.icon_back_night_mode else DrawableRes2.icon_back)
            if (nightMode) title.setTextColor(root.context.getColor(ColorRes2.title_text_night)) else title.setTextColor(
                root.context.getColor(
                    ColorRes2.title_text_day
                )
            )
        }
    }


    private fun observeViewModel() {
        viewModel?.listBookData?.observe(this) { data ->
            if (loadedCount == data.size) {
                binding?.pageList?.finishLoadMore(false)
                return@observe
            }

            binding?.pageList?.apply {
                // finishLoadMore(true) is only called once the adapter already holds more than one
                // page.
                if ((adapter?.itemCount ?: 0) > 1) {
                    finishLoadMore(true)
                }
                // Decorations are redone when the current item is within the last two of the old
                // count: with loadedCount 5, currentItem 4 passes, since 4 > 3.
                if (loadedCount > 0 && currentItem > loadedCount - 2) {
                    invalidateItemDecorations()
                }
            }
            // Stores the new list size, so a later update with the same size ends load-more.
            loadedCount = data.size
            adapter?.updateData(data)
        }
        viewModel?.nightModeData?.observe(this) { isNightMode ->
            applyTheme(isNightMode)
            // Night mode is also pushed to every child page's own view model.
            transactionAllBookStatus { page -> page?.viewModel?.toggleNightMode(isNightMode) }
        }
        viewModel?.menuStatus?.observe(this) { status -> onMenuStatusChanged(status) }
        // The menu posts its Hide, and clears enableShowMenu, on the activity's RalvoLiaViewModel, as
        // in the book reader; both are handed on to this container, the Hide through the page.
        val menuModel = ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(
            AppContext.getContext())).get(RalvoLiaViewModel::class.java)
        menuModel.menuStatus.observe(this) { status ->
            viewModel?.enableShowMenu = menuModel.enableShowMenu
            if (status == RalvoLiaViewModel.MenuStatus.Hide) getCurrentPage()?.hideMenu()
        }
    }


    /**
     * Falls back to position 0 when there is no LinearLayoutManager.
     */
    private fun reportLastVisiblePage() {
        val layoutManager = binding?.pageList?.layoutManager as? LinearLayoutManager
        reportPageOpen(layoutManager?.findLastVisibleItemPosition() ?: 0)
    }

    /**
     * Null when the adapter has no fragment at the position, or that fragment is not a
     * BraneToWrapperFragment.
     */
    fun getPage(position: Int): RalvoLiaFragment2? {
        return (adapter?.getFragment(position) as? BraneToWrapperFragment)?.ralvoLiaFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReaderPageListBinding.inflate(inflater, container, false)
        // Gives the overlay a top margin equal to the status bar height, so it begins below the
        // bar.
        binding?.overlay?.apply {
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = BarStyler.getStatusBarHeight(getActivity()!!)
            }
        }
        return binding!!.root.apply {
            post {
            }
        }
    }

    fun beforeBackPress(): Boolean {
        return false
    }

    override fun onDestroy() {
        viewModel?.onDestroy()
        // Clears the braneToIds collection held on FeeCustomServiceProvider, which is reached
        // statically rather than through this fragment.
        FeeCustomServiceProvider.braneToIds.clear()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Asks for VIP entrance data for this book on every resume.
        viewModel?.getVipEntranceData(argBookId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model comes first because the argument reads below are stored on it.
        // observeViewModel must run before postBookListData so that the first list reaches the
        // adapter.
        viewModel = ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(
            AppContext.getContext())).get(BraneToContainerViewModel::class.java)
        argBookId = arguments?.getInt(IntentKeys.bookId, -1) ?: -1
        source = arguments?.getString("source", "") ?: ""
        originDeeplink = arguments?.getString("origin_deeplink", null)
        deeplinkSource = arguments?.getString("deeplink_source", null)
        eventOpenCid = arguments?.getInt("event_open_cid", -1)
        viewModel?.argBookDetailData = argBookDetailData
        userName = AccountUtil.account().name
        // -1 means the arguments held no book id; the full arguments text is reported as an error
        // event.
        if (argBookId == -1) {
            try {
                val errMsg = arguments.toString()
                OpenBookBookIdErrorTech(errMsg).report()
            } catch (e: Exception) {
            }
        }
        val pageAdapter = BraneToPagerAdapter(this)
        adapter = pageAdapter
        binding?.pageList?.apply {
            adapter = pageAdapter
            registerOnPageChangeCallback(pageSelectCallBack)
            ExposeHelper(this)
            setLoadMoreCall { viewModel?.loadMoreData() }
            // Load-more starts disabled; the view model's loadMoreData is its callback.
            setLoadMoreEnable(false)
            // The final page may not snap to the half-screen position.
            snapHelper.isHalfSnapTab = { page ->
                // 判断当前的 page 是否是最后一页, 如果是最后一页
                // 禁止松手吸到下半屏
                val ret = getPage(page)?.isFinalPage == true
                ret
            }
        }
        binding?.icon?.withDebounceClick { activity?.finish() }
        viewModel?.argBookId = argBookId
        // Applies the theme once now; later changes arrive through nightModeData.
        applyTheme(viewModel?.isNightMode() == true)
        observeViewModel()
        postBookListData()
        viewModel?.loadBookList()
    }

    /**
     * Cleared by childOpenedBook, so the delayed first Show happens only once per instance.
     */
    var notShowedMenu = true

    fun isTouchMovingDown(): Boolean {
        // Compares the pager's moveDirection; false when there is no binding.
        return binding?.pageList?.moveDirection == PageRecyclerView.Down
    }

    fun isTouchMovingUp(): Boolean {
        return binding?.pageList?.moveDirection == PageRecyclerView.Up
    }

    private var userName = ""
    fun bookCount(): Int {
        // Counts adapter items, and is 0 before the adapter is set.
        return adapter?.itemCount ?: 0
    }

    fun isFoldStatus(): Boolean {
        // False when there is no current page.
        return getCurrentPage()?.isFold == true
    }

    fun getContainerPager(): PageRecyclerView {
        return binding!!.pageList
    }

    fun getCurrentPage(): RalvoLiaFragment2? {
        return (adapter?.getFragment(binding!!.pageList.currentItem) as? BraneToWrapperFragment)?.ralvoLiaFragment
    }

    fun getCurrentPageIndex(): Int {
        // Returns 0 without a binding, which is the same value as the first page.
        return binding?.pageList?.currentItem ?: 0
    }

    fun getScrollState(): Int {
        // Reports idle when there is no binding.
        return binding?.pageList?.scrollState ?: RecyclerView.SCROLL_STATE_IDLE
    }

    val viewPageView: PageRecyclerView?
        get() = binding?.pageList

    /**
     * Does nothing before the view exists.
     */
    fun setUserTouchEnable(userTouchEnable: Boolean) {
        viewPageView?.setUserTouchEnable(userTouchEnable)
    }

    fun isHandledScroll(): Boolean {
        return handledScroll
    }

    fun setHandledScroll(handledScroll: Boolean) {
        this.handledScroll = handledScroll
    }

    fun isUnFoldPageEnd(): Boolean {
        return unFoldPageEnd
    }

    fun setUnFoldPageEnd(unFoldPageEnd: Boolean) {
        this.unFoldPageEnd = unFoldPageEnd
    }

    fun getChildRootView(position: Int): View? {
        // Null for positions that are not laid out, in which case changeChildFoldStatus skips
        // resizing.
        return binding?.pageList?.layoutManager?.findViewByPosition(position)
    }
}
