/*
 * Runs the home screen: a pager of tab fragments switched by the bottom tab bar, a rotating
 * floating-ball banner with exposure tracking, a continue-reading card, and dialog-task
 * registration for each trigger. onCreateView sets viewBinding, and onViewCreated builds the
 * pager, queues the cold-start dialogs and observes HomeViewModel. A tab change flows through
 * onTabSelected, which moves the pager and sends click tracking, and then selectTab, which queues
 * dialogs and shows or hides the card. Float-ball exposure events are sent only between onResume
 * and onPause (_resumed). They are re-armed by resetFloatBallExposure on tab switches and in
 * onStop.
 */
package com.torbedor.valrovel.main.impl.fragment

import account.api.MineProvider
import account.api.UserStatusProvider
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.exposure.BaseStateFragment
import app.exposure.getClickContentEvent
import app.bookshelf.BookShelfProvider
import bookstore.BookStoreProvider
import bookstore.GlobalSettingProvider
import com.google.gson.GsonBuilder
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import com.torbedor.valrovel.main.impl.manager.UnreadMessageManager
import com.torbedor.valrovel.main.impl.model.OperateEventConfigModel
import com.torbedor.valrovel.main.impl.widget.ContinueReadView
import com.torbedor.valrovel.reader.api.ContinueReadData
import com.torbedor.router.api.Router
import app.common.view.AppConfig
import app.common.view.PutUserStyle
import app.common.view.withDebounceClick
import ui.binding.HomePageBinding
import ui.binding.LinearTextBinding
import app.main.home.HomeViewModel
import app.main.home.SplashViewModel
import image.loadImage
import kotlinx.coroutines.launch
import log.Logger
import navigation.Navigator
import app.navtab.HomeTabManager
import org.json.JSONObject
import app.home.popup.BlankPageFragment
import app.ui.pager.FragmentSparseAdapter
import app.push2.BadgeProvider
import app.book.ReaderService
import app.appstate.IdRes
import app.appstate.LayoutRes
import app.main.services.MainTabService
import tracking.PageInfo2
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.util.ViewUtils
import app.vip.VipProvider
import welfare.WelfareProvider

/**
 * 主页
 *
 */
class MainFragment : BaseStateFragment() {

    /**
     * The flag is stored under the same key onViewCreated reads for the showHomePageDialog
     * argument of the cold-start dialog task; without arguments it reads as false.
     */
    companion object {
        fun newInstance(shouldLoadHomePageDialog: Boolean): MainFragment {
            return MainFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("KEY_SHOULD_LOAD_HOME_PAGE_DIALOG", shouldLoadHomePageDialog)
                }
            }
        }
    }

    /**
     * This view model is scoped to this fragment. It supplies the tab-change and repeat-click live
     * data, the float-ball list and the dialog queue used below.
     */
    private val tabViewModel by viewModels<HomeViewModel>()
    /**
     * This view model is shared through the activity. It receives every onTabChanged call, and its
     * currentTab decides whether loadContinueReadData may show the card.
     */
    private val activityViewModel by activityViewModels<SplashViewModel>()
    /**
     * Handed to ReaderService so it can parse the continue-read data.
     */
    private val gson = GsonBuilder().create()

    /**
     * Posts the delayed removal of the add-shelf tip; onDestroyView removes the pending callback.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned in onCreateView. Any access before that throws
     * UninitializedPropertyAccessException, which gotoTab catches.
     */
    private lateinit var viewBinding: HomePageBinding

    /**
     * True only between onResume and onPause. While it is false, trackFloatBallExposure sends
     * nothing, so page changes in the background are not reported.
     */
    private var _resumed: Boolean = false
    /**
     * Set by loadContinueReadData; showContinueReadView reveals the card only when it is true.
     */
    private var hasContinueRead = false

    inner class FloatBallViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ivFloatBall: ImageView = view.findViewById<ImageView>(IdRes.iv_item_home_float_ball)!!

        /**
         * 绑定数据
         *
         * @param item
         */
        fun bindData(item: OperateEventConfigModel?) {
            // With a null model or a blank pic the holder is left as it is: no image is loaded and
            // no click is wired.
            item?.let { model ->
                if (!model.pic.isNullOrBlank()) {
                    ivFloatBall.loadImage(model.pic)
                    // The click handler captures this page's model, so each page navigates to its
                    // own route.
                    ivFloatBall.withDebounceClick {
                        onFloatBallClicked(model)
                    }
                }
            }
        }
    }

    /**
     * This is an inner class so it can use the fragment's context and onFloatBallClicked; the
     * banner library drives it with the list given to setupFloatBallBanner.
     */
    inner class FloatBallAdapter(data: List<OperateEventConfigModel>) :
        BannerAdapter<OperateEventConfigModel, FloatBallViewHolder>(data) {
        override fun onCreateHolder(
            parent: ViewGroup,
            viewType: Int
        ): FloatBallViewHolder {
            // The view is inflated against the parent for layout params but not attached, because
            // the banner attaches its pages itself.
            val viewHolder = LayoutInflater.from(context)
                .inflate(LayoutRes.item_home_float_ball, parent, false)
            return FloatBallViewHolder(viewHolder)
        }

        override fun onBindView(
            holder: FloatBallViewHolder?,
            data: OperateEventConfigModel?,
            position: Int,
            size: Int
        ) {
            // The library signature allows a null holder; a null holder is skipped.
            holder?.bindData(data)
        }

    }

    /**
     * A click needs both routePath and id to be non-blank; otherwise it neither navigates nor
     * tracks. The click_window event is sent after the route is dispatched.
     */
    private fun onFloatBallClicked(model: OperateEventConfigModel) {
        if (model.routePath.isNullOrBlank() || model.id.isNullOrBlank()) {
            return
        }

        // The !! relies on the blank check above having passed.
        Navigator.dispatch(model.routePath!!)

        JSONObject().apply {
            putIfAbsent("window_name", "activity_popup")
            putIfAbsent("window_type", "悬浮窗")
            putIfAbsent("window_id", model.id)
        }.let { doTrackEvent("click_window", it) }
    }

    /**
     * Runs after the pager has moved. Each tab queues a dialog task with its own flags and decides
     * whether the continue-read card shows.
     */
    private fun selectTab(homeTabType: String) {
        // Called on every tab switch, before the card's visibility is changed below.
        viewBinding.continueReadView.track()
        // Clears isExposed on all balls so the ball currently shown can be reported again after
        // the switch.
        resetFloatBallExposure()
        when (homeTabType) {
            "bookstore" -> {
                // Of the tabs, only bookstore resets the notification-permission allowance.
                disallowNotificationPermission()
                // showShelfGuideDialog is true only when BookShelfProvider exists and reports a
                // shelf record; a missing provider yields false.
                registerDialogTask("点击bookstore", false, false, true,
                    BookShelfProvider.insOrNull()?.haveAddBookShelfRecord() == true, false
                )
                showContinueReadView()
                activityViewModel.onTabChanged("bookstore")
            }

            "bookshelf" -> {
                registerDialogTask("点击bookshelf", false, false, true,
                    BookShelfProvider.insOrNull()?.haveAddBookShelfRecord() == true, false
                )
                // Bookshelf is the only tab that hides the card. INVISIBLE keeps its layout space,
                // so the later measurement still applies.
                hideContinueRead()
                BookShelfProvider.insOrNull()?.requestBannerList()
                activityViewModel.onTabChanged("bookshelf")
            }

            "mine" -> {
                // showQuitDialog is the negation of hasChangedToMineTab with true as the fallback.
                // If the provider reports false, this gives true; with no provider, null becomes
                // true and then false.
                registerDialogTask("点击mine", false, true, true, false,
                    !(MineProvider.insOrNull()?.hasChangedToMineTab() ?: true)
                )
                showContinueReadView()
                MineProvider.insOrNull()?.onChangedToMineTab()
                activityViewModel.onTabChanged("mine")
            }

            "vip" -> {
                registerDialogTask("点击vip", false, true, true, false, false)
                showContinueReadView()
                // Vip also marks the mine tab as visited, the same as the mine branch.
                MineProvider.insOrNull()?.onChangedToMineTab()
                activityViewModel.onTabChanged("vip")
            }

            "reward" -> {
                registerDialogTask("点击reward", false, true, true, false, false)
                showContinueReadView()
                activityViewModel.onTabChanged("reward")
                viewBinding.bottomTabs.updateRewardTabResource()
            }

            else -> {
                // Unknown tab types report "bookstore" to the activity view model and leave the
                // card's visibility unchanged.
                registerDialogTask("点击" + homeTabType, false, false, true, false, false)
                activityViewModel.onTabChanged("bookstore")
            }
        }
    }

    /**
     * Acts like a tap on the bottom tab. If called before onCreateView, the exception is logged
     * and the call is dropped.
     */
    fun gotoTab(homeTabType: String) {
        try {
            viewBinding.bottomTabs.onTabClicked(homeTabType)
        } catch (e: UninitializedPropertyAccessException) {
            Logger.d("MainFragment", e.message.toString())
        }
    }

    /**
     * Does nothing when the fragment is not attached. Otherwise it resets the permission allowance
     * and queues the foreground dialog task.
     */
    fun onForeground() {
        if (!isAdded) {
            return
        }

        disallowNotificationPermission()
        registerDialogTask("进入前台", false, true, true, false, false)
    }

    /**
     * findIndexByType returns -1 for an unknown type. In that case the pager switch and click
     * tracking are skipped, but selectTab still runs.
     */
    private fun onTabSelected(homeTabType: String) {
        HomeTabManager.findIndexByType(homeTabType).takeIf { index ->
            index != -1
        }?.let { index ->
            viewBinding.pager.setCurrentItem(index, false)
            // The cast holds because initViewPager installs a FragmentSparseAdapter. Tracking
            // needs the tab fragment to implement both PageInfo2 and Trackable and its page type
            // to yield a click event; the event with position "tabbar" and the tab type then goes
            // both to the fragment and to mViewTrack.
            viewBinding.pager.adapter?.let { pagerAdapter ->
                (pagerAdapter as FragmentSparseAdapter).getFragment(index)
            }?.takeIf { fragment ->
                fragment is PageInfo2 && fragment is Trackable
            }?.let { fragment ->
                (fragment as PageInfo2).getPageType()?.getClickContentEvent()?.let { event ->
                    JSONObject().apply {
                        putIfAbsent("position", "tabbar")
                        putIfAbsent("bar_tab", homeTabType)
                    }.also { params ->
                        (fragment as Trackable).onTrackEvent(this, event, params)
                        mViewTrack.doTrackEvent(event, params)
                    }
                }
            }
        }
        selectTab(homeTabType)
    }

    /**
     * Only a repeat tap on bookstore is handled, by passing its tab fragment to the store
     * provider; repeats on other tabs are ignored.
     */
    private fun onTabRepeatClicked(homeTabType: String) {
        if (homeTabType == "bookstore") {
            findTabFragment(homeTabType)?.let {
                BookStoreProvider.insOrNull()?.onRepeatClickStoreTab(it)
            }
        }
    }

    /**
     * Forwards the flags with the activity and this fragment to the view model; tag names the
     * trigger. Within this class, showPrivacyDialog is true only for the cold-start call in
     * onViewCreated.
     */
    private fun registerDialogTask(
        tag: String,
        showPrivacyDialog: Boolean,
        curTabHasNotBookShelf: Boolean,
        showHomePageDialog: Boolean,
        showShelfGuideDialog: Boolean,
        showQuitDialog: Boolean
    ) {
        tabViewModel.registerDialogTaskListToShow(
            activity, this, tag,
            showPrivacyDialog, curTabHasNotBookShelf, showHomePageDialog, showShelfGuideDialog,
            showQuitDialog
        )
    }

    /**
     * Sets the allowance to false. It is called from the bookstore branch of selectTab and from
     * onForeground.
     */
    private fun disallowNotificationPermission() {
        //重置：请求通知权限的时机为“进入书城”或者重新“从后台返回前台”
        GlobalSettingProvider.insOrNull()?.setAllowRequestNotificationPermission(false)
    }

    // 悬浮球
    private val floatBallLoopTime = 5000
    /**
     * Between pages the banner waits 5000 ms and scrolls for 500 ms; both values are applied only
     * when there is more than one ball.
     */
    private val floatBallScrollTime = 500
    /**
     * Index into tabViewModel.floatBallList of the page now shown. The page listener updates it,
     * and setup resets it to 0.
     */
    private var floatBallIndex: Int = 0
    /**
     * Set at the end of setupFloatBallBanner. Until then, onResume neither tracks exposure nor
     * starts the banner.
     */
    private var floatBallReady: Boolean = false

    /**
     * 创建悬浮球
     *
     * @param list
     */
    private fun setupFloatBallBanner(list: List<OperateEventConfigModel>) {
        // Called from the _floatBallList observer only with a non-empty list, so exactly one of
        // the size branches below runs.
        FloatBallAdapter(list).let {
            viewBinding.banner.adapter = it
        }
        // Swiping is off, so pages change only through the auto loop.
        viewBinding.banner.setUserInputEnabled(false)
        // Keeps every ball page created instead of recycling off-screen ones.
        viewBinding.banner.viewPager2.offscreenPageLimit = list.size
        // A single ball does not loop and gets no page listener, so only the initial exposure
        // below reports it.
        if (list.size == 1) {
            viewBinding.banner.isAutoLoop(false)
        } else if (list.size > 1) {
            viewBinding.banner.isAutoLoop(true)
            viewBinding.banner.setLoopTime(floatBallLoopTime.toLong())
            viewBinding.banner.setScrollTime(floatBallScrollTime)
            viewBinding.banner.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Records the new page and reports its exposure. The report is dropped while
                // paused or if that ball is already marked exposed.
                override fun onPageSelected(position: Int) {
                    floatBallIndex = position
                    trackFloatBallExposure()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }

        // The background image serves as a tap-to-dismiss layer: tapping it hides both views.
        viewBinding.banner.visibility = View.VISIBLE
        viewBinding.backgroundImage.visibility = View.VISIBLE

        // Example: with three balls set up while resumed, ball 0 is reported here. Balls 1 and 2
        // are reported as the loop reaches them, and none is reported again until the next reset.
        resetFloatBallExposure()
        floatBallIndex = 0
        trackFloatBallExposure()
        viewBinding.backgroundImage.withDebounceClick {
            hideFloatBall()
        }

        floatBallReady = true
    }

    /**
     * 重置曝光状态，隐藏/显示/切换 前后台 时
     *
     */
    private fun resetFloatBallExposure() {
        // A null list is a no-op.
        tabViewModel.floatBallList?.forEach {
            it.isExposed = false
        }
    }

    /**
     * 关闭悬浮窗
     *
     */
    private fun hideFloatBall() {
        // floatBallReady stays true. Exposure events stop because trackFloatBallExposure requires
        // the banner to be VISIBLE.
        viewBinding.banner.visibility = View.GONE
        viewBinding.banner.stop()
        viewBinding.backgroundImage.visibility = View.GONE
    }

    /**
     * Runs when the close animation of the card ends. The tip is placed at the shelf tab's left x,
     * with its top 10 dp above the tab bar, and removed 2000 ms later. Without a context nothing
     * is shown.
     */
    private fun showAddShelfTip() {
        Logger.i("continueRead", "showAddShelfTip")
        context?.let { context ->
            val addShelfTipView = LinearTextBinding.inflate(
                LayoutInflater.from(context), null, false
            ).root
            addShelfTipView.x = viewBinding.bottomTabs.tabShelfLeft.toFloat()
            addShelfTipView.y =
                (viewBinding.bottomTabs.top - ViewUtils.dpToPx(10f)).toFloat()
            // Kept in a field so onDestroyView can cancel the pending removal.
            addShelfTipRunnable = Runnable { removeAddShelfTip(addShelfTipView) }
            viewBinding.root.addView(addShelfTipView)
            addShelfTipRunnable?.let {
                handler.postDelayed(it, 2000)
            }
        }
    }

    private fun removeAddShelfTip(addShelfTipView: View) {
        Logger.i("continueRead", "removeAddShelfTip")
        viewBinding.root.removeView(addShelfTipView)
    }

    /**
     * Shows the card only if continue-read data was loaded and the user has not closed it with x.
     * It never hides the card.
     */
    private fun showContinueReadView() {
        if (hasContinueRead) {
            if (!viewBinding.continueReadView.clickClose) {
                viewBinding.continueReadView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Guards run in this order: resumed, banner visible, list non-empty, index in range, id not
     * blank. Each ball is then reported at most once, until its isExposed flag is reset.
     */
    private fun trackFloatBallExposure() {
        if (!_resumed) {
            return
        }

        if (viewBinding.banner.visibility != View.VISIBLE) {
            return
        }

        if (tabViewModel.floatBallList.isNullOrEmpty()) {
            return
        }

        // The !! follows the isNullOrEmpty check above; the range check keeps get from failing.
        if (floatBallIndex < 0 || floatBallIndex >= tabViewModel.floatBallList?.size!!) {
            return
        }

        tabViewModel.floatBallList?.get(floatBallIndex)?.let {
            // Only a blank id stops the report. A null id passes, because null?.isBlank() gives
            // null, not true.
            if (it.id?.isBlank() == true) {
                // This return leaves trackFloatBallExposure itself, because let is inline.
                return
            }

            if (!it.isExposed) {
                it.isExposed = true

                JSONObject().apply {
                    putIfAbsent("window_name", "activity_popup")
                    putIfAbsent("window_type", "悬浮窗")
                    putIfAbsent("window_id", it.id)
                }.let { params ->
                    doTrackEvent("pop_window", params)
                }
            }
        }
    }

    private fun fetchUnreadMessageCount() {
        // Runs in the view model's scope, so it is cancelled when that view model is cleared, not
        // when the view is destroyed.
        tabViewModel.viewModelScope.launch {
            UnreadMessageManager.fetchUnreadMessageCount()
        }
    }

    /**
     * Returns the fragment at the pager's current item for any tab, but only when it implements
     * both PageInfo2 and Trackable.
     */
    private fun getCurrentWelfareFragment(): Trackable? {
        return viewBinding.pager.adapter?.let { adapter ->
            (adapter as FragmentSparseAdapter).getFragment(viewBinding.pager.currentItem)
        }?.takeIf { fragment ->
            fragment is PageInfo2 && fragment is Trackable
        }?.let {
            it as Trackable
        }
    }

    /**
     * Returns null for an unknown tab type or when the pager has no adapter.
     */
    private fun findTabFragment(tab: String): Fragment? {
        return HomeTabManager.findIndexByType(tab).takeIf { index ->
            index != -1
        }?.let { index ->
            viewBinding.pager.adapter?.let { pagerAdapter ->
                (pagerAdapter as FragmentSparseAdapter).getFragment(index)
            }
        }
    }

    private fun hideContinueRead() {
        viewBinding.continueReadView.visibility = View.INVISIBLE
    }

    private var addShelfTipRunnable: Runnable? = null

    private fun initContinueReadListener() {
        // Posted so that the bottom tabs' height and shelfX are read after the first layout pass.
        viewBinding.root.post { updateContinueReadMeasure() }
        viewBinding.continueReadView.setAnimationEndListener(object :
            ContinueReadView.AnimationEndListener {
            // After the close animation, the card is hidden and the add-shelf tip points at the
            // shelf tab.
            override fun animatorSetFinish() {
                Logger.i("continueRead", "点击x关闭继续阅读，动画执行完成")
                viewBinding.continueReadView.visibility = View.INVISIBLE
                showAddShelfTip()
            }
        })
    }

    private fun updateContinueReadMeasure() {
        // The second argument to setMeasureData is the card's bottomMargin, or 0 when its layout
        // params carry no margins.
        val leftMargin =
            (viewBinding.continueReadView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        viewBinding.continueReadView.setMeasureData(
            viewBinding.bottomTabs.height / 2,
            leftMargin,
            viewBinding.bottomTabs.shelfX
        )
    }

    private fun initViewPager() {
        viewBinding.pager.isUserInputEnabled = false
        // Fragments are added with index equal to their position in HomeTabManager's type list, so
        // findIndexByType results line up with pager positions. Each tab uses its provider's
        // fragment, or createTabFragment when the provider or its fragment is null.
        FragmentSparseAdapter(this).apply {
            var index = 0
            HomeTabManager.getTypeList().forEach {
                addFragment(
                    index++,
                    when (it.type) {
                        "bookstore" -> BookStoreProvider.insOrNull()?.getBookStoreFragment()
                            ?: createTabFragment(it.type)

                        "bookshelf" -> BookShelfProvider.insOrNull()?.getBookShelfFragment()
                            ?: createTabFragment(it.type)

                        "mine" -> MineProvider.insOrNull()?.getMineFragment()
                            ?: createTabFragment(it.type)

                        "vip" -> VipProvider.instOrNull()?.vipFragment
                            ?: createTabFragment(it.type)

                        "reward" -> WelfareProvider.insOrNull()?.welfareFragment
                            ?: createTabFragment(it.type)

                        else -> createTabFragment(it.type)
                    }
                )
            }
            viewBinding.pager.adapter = this
            // Keeps every tab fragment alive while switching tabs.
            viewBinding.pager.offscreenPageLimit = itemCount
        }
        // The bar needs the view model before initView runs.
        viewBinding.bottomTabs.viewModel = tabViewModel
        viewBinding.bottomTabs.initView()
        // Bookstore is the initial tab, so its dialog task and notification reset run on every
        // view creation.
        onTabSelected("bookstore")
    }

    /**
     * Runs on each resume. When isShowPutUsrStyle is false, neither hasContinueRead nor the card's
     * visibility changes.
     */
    private fun loadContinueReadData() {
        Logger.i("continueRead", "开始加载继续阅读数据")
        if (PutUserStyle.isShowPutUsrStyle) {
            val data: ContinueReadData? =
                ReaderService.insOrNull()?.getContinueReadData(gson)
            if (data != null) {
                Logger.i("continueRead", "获取继续阅读 $data")
                hasContinueRead = true
                viewBinding.continueReadView.bindData(data)
                viewBinding.continueReadView.addShowAnimate()
                // The card animates in but stays hidden while bookshelf is current;
                // showContinueReadView reveals it later on other tabs.
                if (activityViewModel.currentTab.value != "bookshelf") {
                    viewBinding.continueReadView.visibility = View.VISIBLE
                }
                viewBinding.continueReadView.track()
            } else {
                hasContinueRead = false
                viewBinding.continueReadView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Route paths are fixed for each tab. An unknown tab, or any Throwable from the router, gives
     * a BlankPageFragment whose errorMsg names the tab, so the pager always gets a fragment.
     */
    private fun createTabFragment(tab: String): Fragment {
        try {
            when (tab) {
                "bookstore" -> {
                    return Router.getInstance()
                        .getFragment("/main/book_store/channel_nav")
                }

                "bookshelf" -> {
                    return Router.getInstance()
                        .getFragment("/main/book_shelf/fragment/")
                }

                "mine" -> {
                    return Router.getInstance()
                        .getFragment("/main/mine/fragment/")
                }

                "vip" -> {
                    return Router.getInstance()
                        .getFragment("/main/vip/vip_fragment")
                }

                "reward" -> {
                    return Router.getInstance().getFragment("/main/welfare/fragment/")
                }

                else -> {
                    return BlankPageFragment().apply {
                        arguments = Bundle().apply {
                            putString(
                                "errorMsg",
                                "主tab $tab\n"
                            )
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            Logger.e("MainFragment", "创建 MainTab 异常：${tab}", throwable)
            return BlankPageFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "errorMsg",
                        "主tab $tab\n"
                    )
                }
            }
        }
    }

    /**
     * Reads HomeTabManager's current tab rather than the pager. It returns "" for other tabs and
     * null when the matching provider is missing.
     */
    override fun getPageName(): String? {
        return when (HomeTabManager.getCurrentTab()) {
            "bookstore" -> {
                BookStoreProvider.insOrNull()?.getBookStoreFragmentName()
            }

            "bookshelf" -> {
                BookShelfProvider.insOrNull()?.getBookShelfFragmentName()
            }

            "mine" -> {
                MineProvider.insOrNull()?.getMineFragmentName()
            }

            "vip" -> {
                VipProvider.instOrNull()?.vipFragmentName
            }

            "reward" -> {
                WelfareProvider.insOrNull()?.welfareFragmentName
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Uses the same tab mapping as getPageName, but returns the page type.
     */
    override fun getPageType(): String? {
        return when (HomeTabManager.getCurrentTab()) {
            "bookstore" -> {
                BookStoreProvider.insOrNull()?.getBookStoreFragmentType()
            }

            "bookshelf" -> {
                BookShelfProvider.insOrNull()?.getBookShelfFragmentType()
            }

            "mine" -> {
                MineProvider.insOrNull()?.getMineFragmentType()
            }

            "vip" -> {
                VipProvider.instOrNull()?.vipFragmentType
            }

            "reward" -> {
                WelfareProvider.insOrNull()?.welfareFragmentType
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Delegates to the current tab fragment when it is trackable. super is used only when there is
     * no such fragment, not when the fragment returns false.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, data: JSONObject?): Boolean {
        return getCurrentWelfareFragment()?.let { fragment ->
            fragment.onTrackEvent(trackable, event, data)
        } ?: super.onTrackEvent(trackable, event, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = HomePageBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * The pager is built before the cold-start dialogs and observers, because onTabSelected needs
     * its adapter. The cold-start call is the only one that allows the privacy dialog; the shelf
     * guide follows AppConfig.isFirstLaunch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        registerDialogTask("冷启动", true, true,
            arguments?.getBoolean("KEY_SHOULD_LOAD_HOME_PAGE_DIALOG") == true,
            AppConfig.isFirstLaunch, false
        )
        initContinueReadListener()

        // The result arrives through the _floatBallList observer below, which ignores empty lists.
        tabViewModel.loadFloatingBall(HomeTabManager.mappingOperateEventPosition())
        BookStoreProvider.insOrNull()?.initRecommendList()

        // Observers are bound to the view lifecycle, so they stop at onDestroyView and are
        // registered again with each new view.
        tabViewModel.changeTabLiveData.observe(viewLifecycleOwner) {
            it?.let {
                onTabSelected(it)
            }
        }

        tabViewModel.onTabRepeatClickData.observe(viewLifecycleOwner) {
            it?.let {
                onTabRepeatClicked(it)
            }
        }

        tabViewModel._floatBallList.observe(viewLifecycleOwner) {
            it?.takeIf { it.isNotEmpty() }?.let {
                setupFloatBallBanner(it)
            }
        }

        UserStatusProvider.instOrNull()?.getUserStates()?.observe(viewLifecycleOwner) {
            viewBinding.bottomTabs.updateRewardTabResource()
        }

        MainTabService.insOrNull()?.unreadMessageCount?.observe(viewLifecycleOwner) {
            // The mine tab gets a red dot for any count above 0, and the raw count is passed to
            // the app badge.
            viewBinding.bottomTabs.showRedDot("mine", it > 0)
            //通知可更新消息数量
            BadgeProvider.instOrNull()
                ?.updateBadgeCount(view.context, requireActivity().componentName, it)
        }
    }

    override fun onStop() {
        super.onStop()
        // Re-arms exposure so each ball is reported again after returning, and stops the loop
        // while stopped.
        resetFloatBallExposure()
        viewBinding.banner.stop()
    }

    override fun onResume() {
        super.onResume()
        _resumed = true
        // The banner is restarted only with more than one real page, matching the looping setup.
        if (floatBallReady) {
            trackFloatBallExposure()
            if (viewBinding.banner.realCount > 1) {
                viewBinding.banner.start()
            }
        }

        // The continue-read data and unread count are refreshed on every resume.
        loadContinueReadData()
        fetchUnreadMessageCount()
    }

    override fun onPause() {
        super.onPause()
        _resumed = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the card animation and any pending tip removal, so neither runs against the
        // destroyed view.
        viewBinding.continueReadView.cancelAnimation()
        addShelfTipRunnable?.let {
            handler.removeCallbacks(it)
        }
    }
}
