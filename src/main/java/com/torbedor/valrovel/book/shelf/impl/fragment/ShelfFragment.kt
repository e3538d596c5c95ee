/*
 * Shows the user's bookshelf: a paged list of shelf books, recommended books and an empty
 * placeholder, fed by ShelfViewModel's result LiveData, with a separate banner RecyclerView
 * stacked above it in the main layout. An edit mode driven by the view model's edit-mode LiveData
 * slides in a top bar and a lazily inflated bottom delete bar, which is attached to the activity
 * content. The select-all and delete controls track how many shelf books are checked. A login tip
 * is shown to logged-out users until they dismiss it, and its text can highlight a configured
 * amount. Exposure tracking relies on pendingExpose, which is set when data changes off-screen or
 * the page pauses and is consumed on the next resume by forcing a new exposure pass; click and
 * exposure events are sent on IO coroutines under a mutex.
 */
package com.torbedor.valrovel.book.shelf.impl.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.banner.BannerInfo
import app.bookshelf.BookShelfProvider
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.base.api.LoadResult
import com.torbedor.valrovel.book.shelf.api.data.IShelfBookType
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.IAccount
import com.torbedor.valrovel.sdk.layout.list.ListLayout
import com.torbedor.router.api.Router
import app.common.view.AppInfo
import app.common.view.PutUserStyle
import app.common.view.withDebounceClick
import databinding.ShelfEditBottomBinding
import databinding.ShelfListBinding
import databinding.ShelfMainBinding
import app.home.items.BannerListDelegate
import app.home.items.ClickItemDelegate
import app.home.items.RecommendItemDelegate
import app.home.items.ShelfItemDelegate
import app.exposure.ExposeHelper
import app.exposure.PageResume
import app.exposure.ExposeTrack as TrackView
import velbedor.VelbeDorPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import app.listpage.LoadablePage
import log.Logger
import app.main.services.MainTabService
import org.json.JSONObject
import app.book.ReaderService
import res.AnimRes
import res.ColorRes2
import res.StringRes2
import app.settings.AppSettings
import app.bookshelf2.CheckboxDrawables
import app.bookshelf2.BookShelfProvider as ShelfBannerStore
import app.book3.ExposableItem
import app.book3.InnerBookManager
import app.book3.NoOpExposure
import app.book3.ShelfBookUI as ShelfBookUi
import app.book3.ShelfRecBookUI as ShelfRecBookUi
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent
import account.api.UserStatusProvider
import app.util.ViewUtils
import valrovel.bookshelf.viewmodel.ShelfViewModel

/**
 * Pages over ExposableItem lists; getPageType and getPageName supply the "bookshelf" type and the
 * page name.
 */
class ShelfFragment : LoadablePage<List<ExposableItem>>(), PageInfo2 {

    /**
     * 编辑模式底部Bar
     * */
    private val editBottomLazy = lazy {
        // Inflated without a parent, so its root has no parent until showEditBar adds it to the
        // activity content. The delete click is wired once, at inflation. Because the binding is
        // lazy, every caller shares one instance, which lets onPause and onResume find the bar by
        // checking its parent.
        ShelfEditBottomBinding.inflate(LayoutInflater.from(activity))
            .apply {
                clShelfEditBottom.withDebounceClick {
                    onDeleteClick()
                }
            }
    }

    /** 书架主布局 */
    private var mainBinding: ShelfMainBinding? = null

    /**
     * 账号引导，是否已关闭当前次数
     * */
    private var loginTipDismissed = false

    /** Banner 列表布局 */
    private var listBinding: ShelfListBinding? = null

    /** 是否等待曝光 */
    private var pendingExpose = false

    /**
     * The view model is scoped to this fragment and created on first access through
     * getViewModel().
     */
    private val viewModelLazy = viewModels<ShelfViewModel>()

    /**
     * Deferred so the view model is only touched when dataResultLiveData is first read; the
     * override below delegates to it.
     */
    private val dataResultLazy = lazy {
        getViewModel().dataResultLiveData
    }

    /**
     * Only a MultiTypeAdapter gets delegates. Shelf and recommended books report exposure through
     * onListLayoutExpose, so they are measured against the main list layout. Tapping the
     * NoOpExposure placeholder opens the book store.
     */
    override fun onAdapterReady(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder?>) {
        super.onAdapterReady(adapter)
        if (adapter is MultiTypeAdapter) {
            adapter.register(
                ShelfBookUi::class.java,
                ShelfItemDelegate(
                    ::onShelfBookClick,
                    ::onListLayoutExpose
                )
            )
            adapter.register(
                ShelfRecBookUi::class.java,
                RecommendItemDelegate(
                    ::onShelfRecBookClick,
                    ::onListLayoutExpose
                )
            )
            adapter.register(NoOpExposure::class.java, ClickItemDelegate(getViewModel()::gotoBookStore))
        }
    }

    /**
     * The "tastenovel" flavor gets a single-column list; every other flavor gets a three-column
     * grid.
     */
    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        return if (AppInfo.instance.flavor == "tastenovel") {
            LinearLayoutManager(context)
        } else {
            GridLayoutManager(context, 3)
        }
    }

    override val dataResultLiveData: LiveData<LoadResult<List<ExposableItem>>> by dataResultLazy

    /**
     * If the base class leaves stateView null, the empty state keeps its defaults.
     */
    override fun initStateView(view: View, contentView: View?, refreshable: Boolean) {
        super.initStateView(view, contentView, refreshable)
        stateView?.let {
            it.setEmptyImage(CheckboxDrawables.shelfEmpty)
            it.setEmptyText(it.context.getString(StringRes2.shelfEmptyText))
            // 空页面按钮跳转书城
            it.emptyBtnView.withDebounceClick {
                getViewModel().gotoBookStore()
            }
        }
    }

    /**
     * A Success holding only the placeholder counts as empty. For example, [NoOpExposure] returns
     * true here, while [NoOpExposure, book] or any non-Success result falls through to the base
     * check.
     */
    override fun isPageEmpty(): Boolean {
        val value = dataResultLiveData.value
        if (value is LoadResult.Success) {
            val data = value.data.orEmpty()
            // 只有空占位项时视为空页面
            if (data.size == 1 && data[0] == NoOpExposure) {
                return true
            }
        }
        return super.isPageEmpty()
    }

    override fun getPageType(): String {
        return "bookshelf"
    }

    private fun getViewModel(): ShelfViewModel {
        return viewModelLazy.value
    }

    private fun getEditBottomBinding(): ShelfEditBottomBinding {
        return editBottomLazy.value
    }

    override fun getPageName(): String {
        return "书架"
    }

    /**
     * Until InnerBookManager.completeInsertBook is true, the request to show the empty state is
     * dropped, so an empty result arriving too early leaves the current view in place.
     */
    override fun showStateViewEmpty() {
        if (InnerBookManager.completeInsertBook) {
            super.showStateViewEmpty()
        }
    }

    /**
     * Replaces the whole item list and redraws it. When the data lands while the page is not
     * resumed, pendingExpose makes the next onResumeDelayed run a forced exposure check. A
     * non-MultiTypeAdapter adapter is left untouched.
     */
    override suspend fun notifyListBindData(dataList: List<ExposableItem>) {

        adapter.also {
            if (it is MultiTypeAdapter) {
                if (!this.isResumed) {
                    this.pendingExpose = true
                }
                it.items = dataList
                // 全量刷新
                it.notifyDataSetChanged()

            }
        }
    }

    /**
     * The banner list is added to llShelfContent before the paged list, so banners sit above the
     * books. refreshList is only read after initViews() returns. The 12dp side padding with
     * clipToPadding false lets items scroll through the padding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainBinding = ShelfMainBinding.inflate(inflater, container, false)
        listBinding = ShelfListBinding.inflate(inflater, container, false)
        mainBinding!!.llShelfContent.addView(listBinding!!.root)
        val listLayout = initViews()
        refreshList.listLayout.setPadding(ViewUtils.dpToPx(12), 0, ViewUtils.dpToPx(12), 0)
        refreshList.listLayout.clipToPadding = false
        mainBinding!!.llShelfContent.addView(listLayout)
        return mainBinding!!.root
    }

    /**
     * In edit mode the bottom bar lives in the activity content, so it would stay on screen after
     * leaving this page. It and the top bar are hidden but stay attached, so onResume can show
     * them again.
     */
    override fun onPause() {
        super.onPause()

        // 当编辑模式时，隐藏底部的编辑选项
        if (getViewModel().editModeLiveData.value == true) {
            if (getEditBottomBinding().root.parent != null) {
                Logger.i(TAG, "【编辑模式】离开书架页面，隐藏编辑模式 View")
                getEditBottomBinding().root.visibility = View.GONE
                mainBinding?.clShelfEditTop?.visibility = View.GONE
            }
        }

        // 记录一下等待曝光
        pendingExpose = true
    }

    /**
     * onResumeDelayed is posted to the view so it runs after the current message, once the views
     * have been laid out for the exposure checks. The edit bars are restored only if the bottom
     * bar is still attached.
     */
    override fun onResume() {
        super.onResume()
        this.view?.post {
            this.onResumeDelayed()
        }
        // 当编辑模式时，显示底部的编辑选项
        if (getViewModel().editModeLiveData.value == true) {
            if (getEditBottomBinding().root.parent != null) {
                Logger.i(TAG, "【编辑模式】回到书架页面，显示编辑模式 View")
                mainBinding?.clShelfEditTop?.visibility = View.VISIBLE
                getEditBottomBinding().root.visibility = View.VISIBLE
            }
        }
        updateFbLoginTip()
        getViewModel().getRecBookList()
        updateSearchVisibility()
        getViewModel().getVipEntranceData()
    }

    /**
     * The loading view is shown first. The banner RecyclerView must be set up before the banner
     * observer below assigns items to shelfAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoadingView()
        setupRecyclerView()
        mainBinding?.let { binding ->
            // 编辑按钮
            binding.edit.withDebounceClick {
                Logger.i(
                    TAG,
                    "【ToolBar】点击编辑按钮，进入编辑模式"
                )
                getViewModel().setEditMode(true)
                val jsonObject = JSONObject()
                jsonObject.putIfAbsent("position", "edit")
                doTrackEvent("click_bookshelf_content", jsonObject)
            }

            // 搜索按钮
            binding.search.withDebounceClick {
                Logger.i(
                    TAG,
                    "【ToolBar】点击搜索按钮，进入搜索页面"
                )
                val jsonObject = JSONObject()
                jsonObject.putIfAbsent("position", "search")
                doTrackEvent("click_bookshelf_content", jsonObject)
                Router.getInstance().build("/main/search/page_search").navigation(activity)
            }

            binding.vevShelf.withDebounceClick {
                MainTabService.insOrNull()?.goToVipTab()
            }

        }
        // 登录引导的相关控件
        mainBinding?.let { binding ->
            updateFbLoginTip()
            binding.clShelfLoginTip.withDebounceClick {}
            // 点击登录按钮
            binding.btn.withDebounceClick {
                Logger.i(
                    TAG,
                    "【LoginTip】点击登录提示条，进入登录页面"
                )
                Router.getInstance().build("/main/account/page_login")
                    .withString("position", "book_shelf_login_tip")
                    .navigation(activity)
                val jsonObject = JSONObject()
                jsonObject.putIfAbsent("position", "login")
                doTrackEvent("click_bookshelf_content", jsonObject)
            }
            // 关闭按钮
            binding.ivShelfLoginTipClose.withDebounceClick {
                // Stays true until a logged-out status arrives again. hideEditBar reads it, so the
                // tip stays hidden after leaving edit mode.
                loginTipDismissed = true
                binding.clShelfLoginTip.visibility = View.GONE
                val jsonObject = JSONObject()
                jsonObject.putIfAbsent("position", "bookshelf_login_close")
                doTrackEvent("click_bookshelf_content", jsonObject)
            }
        }
        // Tip visibility follows AccountUtil.isLogin rather than the emitted status. Each
        // logged-out emission clears the dismissal, so the tip returns. VISIT and LOGIN statuses
        // reload the banner on a fresh IO scope that is not tied to the view lifecycle.
        AccountUtil.account().loginStatusLiveData.observe(viewLifecycleOwner) { status ->
            Logger.i(
                TAG,
                "【LoginTip】用户状态发生变化，最新用户状态为：$status"
            )
            mainBinding?.clShelfLoginTip?.let { currView ->
                // 已登录状态下不显示，反之显示
                currView.visibility =
                    if (AccountUtil.isLogin(AccountUtil.account())) {
                        // 已登录
                        View.GONE
                    } else {
                        loginTipDismissed = false
                        View.VISIBLE
                    }
            }
            if (status == IAccount.AccountStatus.VISIT || status == IAccount.AccountStatus.LOGIN) {
                CoroutineScope(Dispatchers.IO).launch {
                    loadBannerCoroutine()
                }
            }

        }

        //监听数据变化，以刷新底部编辑的button状态
        getViewModel().dataResultLiveData.observe(viewLifecycleOwner) {
            // count is the number of checked ShelfBookUi items and sum is all ShelfBookUi items;
            // recommended books and the placeholder are ignored. With 5 books and 2 checked,
            // delete is fully opaque and reads with "(2)" appended, the select-all label shows,
            // and a tap passes true. With all 5 checked, a tap passes false. With sum 0, "all
            // selected" never shows.
            if (it is LoadResult.Success && context != null) {
                val books = it.data.orEmpty()
                val count = books.count { i -> (i as? ShelfBookUi)?.isChecked == true }
                val sum = books.count { i -> i is ShelfBookUi }
                Logger.i(
                    TAG,
                    "【编辑模式】书架列表发生变化，选中的书籍有 $count / $sum 本"
                )
                // 选择一项都没有的话，删除按钮变低透明度
                if (count == 0) {
                    getEditBottomBinding().ivShelfEditDelete.alpha = 0.35f
                    getEditBottomBinding().tvShelfEditDelete.alpha = 0.35f
                } else {
                    getEditBottomBinding().ivShelfEditDelete.alpha = 1f
                    getEditBottomBinding().tvShelfEditDelete.alpha = 1f
                }
                if (sum != 0 && count == sum) {
                    // 全数选中时全选变为全不选
                    mainBinding?.ivShelfEditCheckbox?.setImageResource(CheckboxDrawables.checked)
                    mainBinding?.tvShelfEditCheckbox?.text = context?.getString(StringRes2.shelfEditUnselectAll)
                } else {
                    // 否则变为全选
                    mainBinding?.ivShelfEditCheckbox?.setImageResource(CheckboxDrawables.unchecked)
                    mainBinding?.tvShelfEditCheckbox?.text = context?.getString(StringRes2.shelfEditSelectAll)
                }
                if (count <= 0) {
                    getEditBottomBinding().tvShelfEditDelete.text = resources.getString(StringRes2.shelfEditDelete)
                } else {
                    getEditBottomBinding().tvShelfEditDelete.text =
                        resources.getString(StringRes2.shelfEditDelete) + "($count)"
                }
                // The listeners are replaced on every emission so they capture the latest count
                // and sum.
                mainBinding?.ivShelfEditCheckbox?.withDebounceClick {
                    getViewModel().setEditModeSelectAll(count != sum)
                }
                mainBinding?.tvShelfEditCheckbox?.withDebounceClick {
                    getViewModel().setEditModeSelectAll(count != sum)
                }
            }
        }

        // 根据编辑模式切换 UI 效果
        getViewModel().editModeLiveData.observe(viewLifecycleOwner) {
            Logger.i(
                TAG,
                "【编辑模式】编辑态发生变更，当前编辑状态为：$it"
            )
            // A null edit state changes nothing. Entering edit mode hides the banner list, and
            // leaving it posts the list visible again.
            if (it == null) {
                return@observe
            }
            // 进入编辑模式则显示底部编辑书籍的操作项，反之则关闭
            if (it) {
                showEditBar()
            } else {
                hideEditBar()
            }
            //编辑时隐藏 Banner 列表
            updatePlaceholderVisibility(it)
        }
        // The helper for the main list layout is later found through ExposeHelper.getExposeHelper
        // in onResumeDelayed.
        ExposeHelper(refreshList.listLayout)

        //BannerData观察后更新
        BookShelfProvider.insOrNull()?.let {
            // Skipped when the value is null or the banner is switched off in prefs. Empty
            // bannerItems hides the list. Otherwise one BannerInfo carries all the items; a null
            // bannerItems also takes this branch. Off-screen updates mark pendingExpose.
            it.bannerShelfItems?.observe(viewLifecycleOwner) { bannerInfo ->
                if (bannerInfo != null && !VelbeDorPrefs.instance.shelfBannerGone) {
                    shelfItems.clear()
                    if (bannerInfo.bannerItems?.isEmpty() == true) {
                        updatePlaceholderVisibility(true)
                    } else {
                        updatePlaceholderVisibility(false)
                        this.shelfItems.add(BannerInfo())
                        this.shelfItems[0].bannerItems = bannerInfo.bannerItems
                    }
                    this.shelfAdapter.items = this.shelfItems
                    this.shelfAdapter.notifyDataSetChanged()
                    if (!this.isResumed) {
                        this.pendingExpose = true
                    }
                }
            }
        }
        UserStatusProvider.instOrNull()?.let {
            it.getUserStates().observe(viewLifecycleOwner) {
                updateSearchVisibility()
            }
        }
        // Each change to the VIP entrance data re-evaluates whether the entry view is shown.
        getViewModel().vipEntranceRepo.data.observe(viewLifecycleOwner) {
            updateVipEntrance()
        }
        mainBinding?.tvExitEdit?.withDebounceClick {
            Logger.i(TAG, "【编辑模式】点击退出按钮")
            getViewModel().setEditMode(false)
        }
    }

    /**
     * Holds either nothing or a single BannerInfo, rebuilt by the banner observer. shelfAdapter is
     * separate from the paged list's adapter.
     */
    private val shelfItems = mutableListOf<BannerInfo>()
    private val shelfAdapter = MultiTypeAdapter()
    private fun setupRecyclerView() {
        listBinding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        listBinding?.recyclerView?.adapter = shelfAdapter

        shelfAdapter.register(
            BannerInfo::class.java,
            BannerListDelegate(getViewModel()::onBannerClick,
                ::onRecyclerExpose)
        )
        // If listBinding is null, the helper is attached to a throwaway RecyclerView.
        ExposeHelper(listBinding?.recyclerView ?: RecyclerView(this.requireActivity()))
    }

    /**
     * The view model handles the click first. Tracking then runs on IO with clicked set to true.
     */
    internal fun onShelfBookClick(position: Int, ui: ShelfBookUi) {
        getViewModel().onShelfBookClick(position, ui)
        lifecycleScope.launch(Dispatchers.IO) {
            trackBook(ui, true)
        }
    }

    internal fun onShelfRecBookClick(ui: ShelfRecBookUi) {
        getViewModel().onShelfRecBookClick(ui)
        lifecycleScope.launch(Dispatchers.IO) {
            trackRecommendBook(ui, true)
        }
    }

    /**
     * Banner exposures are measured against the banner RecyclerView, or against a detached one if
     * the binding is gone.
     */
    internal fun onRecyclerExpose(convertView: View, pageResume: PageResume) {
        val trackRecyclerView = listBinding?.recyclerView ?: RecyclerView(
            requireActivity()
        )
        onViewExposed(trackRecyclerView, convertView, pageResume)
    }

    internal fun onListLayoutExpose(convertView: View, pageResume: PageResume) {
        onViewExposed(refreshList.listLayout, convertView, pageResume)
    }

    /**
     * Exposure is counted only if the page is resumed, the item view has a measured size and its
     * on-screen rect intersects the container's rect.
     */
    private fun onViewExposed(
        trackContainer: RecyclerView,
        convertView: View,
        pageResume: PageResume
    ) {
        if (!isResumed) { //如果不在前台，直接返回
            return
        }
        // An exposure callback while resumed means exposure is happening now, so no deferred pass
        // is needed.
        if (pendingExpose) {
            pendingExpose = false
        }

        // 容器曝光区域
        val containerRect = ExposeHelper.getExpose(trackContainer).locationRect

        // For containers other than ListLayout, the container's top is pushed down by the list
        // layout's top padding. For example, top 100 with 24px padding becomes 124, so an item
        // showing only in that strip does not count.
        if (trackContainer !is ListLayout) {
            containerRect.top = containerRect.top + refreshList.listLayout.paddingTop
        }

        // 曝光区域
        val window = ExposeHelper.getExpose(convertView)
        // The cached rect is refreshed before it is read, so a moved or resized view is measured
        // at its current place.
        window.updateExposeRectIfDirty()
        val exposeRect = window.locationRect
        if (exposeRect.width() == 0 || exposeRect.height() == 0) {
            // View 尚未测量
            Logger.d(TAG, "View 未测量完成，不产生曝光")
            return
        }
        if (!Rect.intersects(containerRect, exposeRect)) {
            // 不相交
            Logger.d(TAG, "页面和View显示区域不相交，不产生曝光")
            return
        }
        val trackable = TrackView.getUiTrackable(convertView)
        // The isExposed flag prevents duplicate exposure events for the same item. A forced
        // PageResume bypasses it: the first pass sends an event, a second non-forced pass is
        // ignored, and a forced pass sends again.
        if (trackable is ShelfBookUi) {
            val ignore =
                !pageResume.isForce && TrackView.getUiTrack(convertView)
                    ?.trackable?.isExposed == true
            if (!ignore) {
                TrackView.getUiTrack(convertView)?.trackable?.isExposed = true
                lifecycleScope.launch(Dispatchers.IO) {
                    trackBook(trackable, false)
                }
            }
        }
        val recTrackable = TrackView.getUiTrackable(convertView)
        if (recTrackable is ShelfRecBookUi) {
            val ignore =
                !pageResume.isForce && TrackView.getUiTrack(convertView)
                    ?.trackable?.isExposed == true
            // This return ends the method, since the recommended-book case is the last check.
            if (ignore) {
                return
            }
            TrackView.getUiTrack(convertView)?.trackable?.isExposed = true
            lifecycleScope.launch(Dispatchers.IO) {
                trackRecommendBook(recTrackable, false)
            }
        }
    }

    /**
     * Seeds the banner store from the cached prefs value on the first resume only, which lets the
     * banner observer render without a network load.
     */
    private fun onResumeDelayed() {
        // 首次加载书架 Banner
        if (!bannerLoaded) {
            ShelfBannerStore.bannerShelfItems.value = VelbeDorPrefs.instance.shelfBanner
            bannerLoaded = true
        }
        // 显示登录引导，则触发一次曝光打点
        if (mainBinding?.clShelfLoginTip?.visibility == View.VISIBLE) {
            val jsonObject = JSONObject()
            jsonObject.putIfAbsent("position", "login")
            doTrackEvent("get_bookshelf_content", jsonObject)
        }
        // Consumes pendingExpose by forcing banner items to expose again and rebinding them, then
        // running checkExpose with a fresh random PageResume on the banner list (only when it has
        // items) and on the main list.
        if (pendingExpose) {
            pendingExpose = false
            if(shelfItems.size>0) {
                for (item in shelfItems) {
                    item.forceExpose()
                }
                shelfAdapter.notifyDataSetChanged()
                listBinding?.recyclerView?.let {
                    ExposeHelper.getExposeHelper(it)
                        ?.checkExpose(PageResume.generateRandomPageResume())
                }
            }
            ExposeHelper.getExposeHelper(refreshList.listLayout)
                ?.checkExpose(PageResume.generateRandomPageResume())
        }

        //页面曝光打点
        doTrackEvent("enter_bookshelf_page", JSONObject())
    }

    /**
     * Scoped to this fragment instance, so the cached banner is seeded once however often the page
     * resumes.
     */
    private var bannerLoaded = false

    /**
     * Returns early when the fragment is detached.
     */
    private fun showEditBar() {
        val activity = activity ?: return
        // 隐藏登录引导
        mainBinding?.clShelfLoginTip?.visibility = View.GONE
        // 移除可能残留的 View
        val parent = getEditBottomBinding().root.parent
        (parent as? ViewGroup)?.removeView(getEditBottomBinding().root)
        // The root is first removed from any previous parent, because a view with a parent cannot
        // be added again; otherwise Android throws IllegalStateException. It is then added over
        // the content with MATCH_PARENT, so its own layout places the bar.
        activity.addContentView(
            getEditBottomBinding().root,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        val animIn = AnimationUtils.loadAnimation(
            activity, AnimRes.editTopIn
        )
        mainBinding?.clShelfEditTop?.visibility = View.VISIBLE
        mainBinding?.clShelfEditTop?.startAnimation(animIn)
        val animUnConsumed = AnimationUtils.loadAnimation(
            activity, AnimRes.editBottomIn
        )
        getEditBottomBinding().root.startAnimation(animUnConsumed)
    }

    /**
     * 隐藏 编辑模式 的布局，同时显示上非编辑模式的布局
     */
    private fun hideEditBar() {
        // 未登录且未关闭引导时显示登录引导
        mainBinding?.clShelfLoginTip?.visibility =
            if (!AccountUtil.isLogin(AccountUtil.account()) && !loginTipDismissed) View.VISIBLE else View.GONE

        val activity = activity
        val animOut = AnimationUtils.loadAnimation(
            activity, AnimRes.editTopOut
        )
        mainBinding?.clShelfEditTop?.startAnimation(animOut)
        val animUnConsumed = AnimationUtils.loadAnimation(
            activity, AnimRes.editBottomOut
        )
        // The top bar is hidden and the bottom bar detached only when the slide-out ends. The
        // removal is posted so the hierarchy is not changed inside the animation callback. Once
        // detached, the parent checks in onPause and onResume skip the bar.
        animUnConsumed.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                mainBinding?.clShelfEditTop?.visibility = View.GONE

                // 移除 View
                getEditBottomBinding().root.post {
                    val parent = getEditBottomBinding().root.parent
                    (parent as? ViewGroup)?.removeView(getEditBottomBinding().root)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        getEditBottomBinding().root.startAnimation(animUnConsumed)
    }

    /**
     * 删除选中的书籍
     */
    private fun onDeleteClick() {
        Logger.i(TAG, "【编辑模式】点击删除按钮")
        // Copied into a set, so both tracking loops walk one fixed collection with duplicates
        // removed. IDs 12 and 34 are sent as "12,34,". Books are deleted before edit mode is
        // turned off.
        if (getViewModel().editModeSelectedBooks.isNotEmpty()) {
            val selectedBooks = getViewModel().editModeSelectedBooks.toSet()
            val bookIds = StringBuilder()
            for (book in selectedBooks) {
                bookIds.append("${book.bookItem.id},")
            }
            val jsonObject = JSONObject()
            jsonObject.putIfAbsent("position", "delete")
            jsonObject.putIfAbsent("book_id", bookIds)
            doTrackEvent("click_bookshelf_content", jsonObject)
            for (book in selectedBooks) {
                val eventArg = JSONObject()
                eventArg.putIfAbsent("book_id", "${book.bookItem.id}")
                eventArg.putIfAbsent("book_name", book.bookItem.name)
                doTrackEvent("task_remove_from_bookshelf", eventArg)
            }
            getViewModel().deleteSelectedBooks()
            getViewModel().setEditMode(false)
        }
    }

    /**
     * There are three layouts. A blank description shows only the icon. A description containing
     * the amount shows the icon, a title and highlighted text, with 8dp padding. Any other
     * description is shown as plain text. Missing AppSettings counts as blank.
     */
    private fun updateFbLoginTip() {
        val prefixStr = AppSettings.instOrNull()?.fbLoginAmount
        val suffixStr = AppSettings.instOrNull()?.fbLoginDesc
        if (!suffixStr.isNullOrBlank()) {
            if (!prefixStr.isNullOrBlank() && suffixStr.contains(prefixStr)) {
                mainBinding?.let {
                    it.clShelfLoginTip.setPadding(
                        0,
                        ViewUtils.dpToPx(8),
                        0,
                        ViewUtils.dpToPx(8)
                    )
                    it.tvShelfLoginTipDesc.visibility = View.GONE
                    it.tvShelfLoginTipHighlight.visibility = View.VISIBLE
                    it.tvShelfLoginTipTitle.visibility = View.VISIBLE
                    it.ivShelfLoginTipIcon.visibility = View.VISIBLE
                    it.tvShelfLoginTipHighlight.text = buildHighlightText(prefixStr, suffixStr)
                }

            } else {
                mainBinding?.let {
                    it.clShelfLoginTip.setPadding(
                        0,
                        ViewUtils.dpToPx(12),
                        0,
                        ViewUtils.dpToPx(12)
                    )
                    it.tvShelfLoginTipDesc.visibility = View.VISIBLE
                    it.tvShelfLoginTipHighlight.visibility = View.GONE
                    it.tvShelfLoginTipTitle.visibility = View.GONE
                    it.ivShelfLoginTipIcon.visibility = View.GONE
                    it.tvShelfLoginTipDesc.text = suffixStr
                }

            }

        } else {
            mainBinding?.let {
                it.clShelfLoginTip.setPadding(0, ViewUtils.dpToPx(12), 0, ViewUtils.dpToPx(12))
                it.tvShelfLoginTipDesc.visibility = View.GONE
                it.tvShelfLoginTipHighlight.visibility = View.GONE
                it.tvShelfLoginTipTitle.visibility = View.GONE
                it.ivShelfLoginTipIcon.visibility = View.VISIBLE
            }
        }
    }

    /**
     * @param str 部分
     * @param fullstring 完整
     */
    private fun buildHighlightText(str: String, fullstring: String): CharSequence {
        // The first line of fullstring becomes the title. The second line is split on str, and the
        // parts around the first match are coloured. For example, "Title\nGet 100 coins" with
        // "100" gives "Get " + "100" (highlighted) + " coins". Text after a second match is
        // dropped. A missing second line, blank title or blank side returns empty text with the
        // default title.
        val color1 = resources.getColor(ColorRes2.loginTipText, null)
        val span1 = ForegroundColorSpan(color1)
        val color2 = resources.getColor(ColorRes2.loginTipHighlight, null)
        val span2 = ForegroundColorSpan(color2)
        val color3 = resources.getColor(ColorRes2.loginTipText, null)
        val span3 = ForegroundColorSpan(color3)

        val msgArray = fullstring.split("\n").toTypedArray()
        if (msgArray.isEmpty() || msgArray.size <= 1 || msgArray[0].isBlank()) {
            mainBinding?.tvShelfLoginTipTitle?.text = resources.getString(StringRes2.loginTipTitleDefault) //默认内容
            return ""
        }
        mainBinding?.tvShelfLoginTipTitle?.text = msgArray[0]


        val msgArrayContent =
            msgArray[1].split(str).toTypedArray()
        if (msgArrayContent.isEmpty() || msgArrayContent.size <= 1 || msgArrayContent[0].isBlank() || msgArrayContent[1].isBlank()) {
            mainBinding?.tvShelfLoginTipTitle?.text = resources.getString(StringRes2.loginTipTitleDefault) //默认内容
            return ""
        }
        val text1 = msgArrayContent[0]
        val text3 = msgArrayContent[1]
        if (text1.isBlank()) {
            return ""
        }
        if (text3.isBlank()) {
            return ""
        }
        val spannableText1 = SpannableString(text1)
        spannableText1.setSpan(span1, 0, text1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannableText2 = SpannableString(str)
        spannableText2.setSpan(span2, 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannableText3 = SpannableString(text3)
        spannableText3.setSpan(span3, 0, text3.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val finalText = SpannableStringBuilder()
        finalText.append(spannableText1).append(spannableText2).append(spannableText3)
        return finalText
    }

    /**
     * 搜索框
     */
    private fun updateSearchVisibility() {
        // The search entry shows only when isSafeAudit() is true and the page is not in edit mode;
        // in all other cases it is gone.
        val isAudit = PutUserStyle.instance.isSafeAudit()
        val isEdit = getViewModel().editModeLiveData.value ?: false
        if (isAudit) {
            mainBinding?.search?.visibility = if (!isEdit) View.VISIBLE else View.GONE
        } else {
            mainBinding?.search?.visibility = View.GONE
        }
    }

    private fun applyPlaceholderVisibility(hidden: Boolean) {
        listBinding?.root?.let { targetView ->
            if (hidden) {
                targetView.visibility = View.GONE
            } else {
                targetView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Posted to the list root, so the visibility change runs in a later main-thread message, after
     * any pending item updates.
     */
    private fun updatePlaceholderVisibility(hidden: Boolean) {
        listBinding?.root?.post {
            applyPlaceholderVisibility(hidden)
        }
    }

    private fun updateVipEntrance() {

        // The entry shows only when a VIP tab exists and the entrance text is not blank. A missing
        // MainTabService counts as no VIP tab.
        if (MainTabService.insOrNull()?.haveVIPTab() ?: false) {
            val vipBanner = getViewModel().vipEntranceRepo.vipEntranceTxt
            if (vipBanner.isNotBlank()) {
                mainBinding?.vevShelf?.visibility = View.VISIBLE
                mainBinding?.vevShelf?.bindData(vipBanner)
            } else {
                mainBinding?.vevShelf?.visibility = View.GONE
            }

        } else {
            mainBinding?.vevShelf?.visibility = View.GONE
        }
    }

    /**
     * The mutex serialises concurrent tracking coroutines. Books that ReaderService reports as
     * deep-link books get the fixed label shown as their book type, in place of their source.
     * book_number is the raw item index.
     */
    private suspend fun trackBook(ui: ShelfBookUi, clicked: Boolean) = mutex.withLock {

        val eventName: String = if (clicked) "click_bookshelf_content" else "get_bookshelf_content"
        // 判断是否为投放书
        val deepLink = ReaderService.insOrNull()?.isDeepLinkBook(ui.shelfItem.bookItem.id) ?: false

        val from = if (deepLink) "投放书" else ui.shelfItem.bookItem.from
        val eventArg = JSONObject()
        eventArg.putIfAbsent("position", "book")
        eventArg.putIfAbsent("book_id", "${ui.shelfItem.bookItem.id}")
        eventArg.putIfAbsent("book_name", ui.shelfItem.bookItem.name)
        eventArg.putIfAbsent("book_type", from)
        eventArg.putIfAbsent("book_number", "${ui.index}")
        doTrackEvent(eventName, eventArg)

    }

    private suspend fun trackRecommendBook(ui: ShelfRecBookUi, clicked: Boolean
    ) = mutex.withLock {
        val eventName: String = if (clicked) "click_bookshelf_content" else "get_bookshelf_content"
        // The book type carries a one-based position while book_number stays zero-based; for
        // example, index 0 gives the suffix 1 and book_number "0".
        val from = IShelfBookType.RECOMMEND_BOOK.bookType + (ui.index + 1)
        val eventArg = JSONObject()
        eventArg.putIfAbsent("position", "book")
        eventArg.putIfAbsent("book_id", "${ui.book.bookId.toInt()}")
        eventArg.putIfAbsent("book_name", ui.book.title)
        eventArg.putIfAbsent("book_type", from)
        eventArg.putIfAbsent("book_number", "${ui.index}")
        doTrackEvent(eventName, eventArg)

    }

    companion object {
        /**
         * Log tag shared by every Logger call in this fragment.
         */
        private const val TAG = "BookShelf_Fragment"
    }

}
