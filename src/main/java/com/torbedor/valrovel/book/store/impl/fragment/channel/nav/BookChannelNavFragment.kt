/*
 * Shows the book store's channel tabs: a ViewPager2 with one BookChannelFragment per ChannelNav
 * loaded by the view model's navRepo, under an inflated tab bar holding search, VIP, reward and
 * language entries. createContentView builds the pager and binding, and onViewCreated then wires
 * page-change tracking, toolbar clicks and LiveData observers onto them. A bound list goes through
 * notifyPageBindData, which hashes its urls into dataHash. dataHash is mixed into every pager item
 * id, so a changed list gets fresh page ids, and one pendingReset sends the pager back to the
 * first page. The companion fields gotoShortTab and lastRefreshTime are shared by every instance;
 * onResume uses them to jump to the short channel and to reload lists older than 15 seconds.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel.nav

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import billing2.LocalCurrencyProvider
import app.ui.binding.VipTabBarBinding as VipTabBindingFile
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.fragment.channel.BookChannelFragment
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.IAccount
import com.torbedor.router.api.Router
import app.common.view.AppInfo
import app.common.view.PutUserStyle
import app.common.view.fastUpdateValue
import app.common.view.withDebounceClick
import app.dimen.dp
import app.exposure.clickContentEvent
import app.exposure.getContentEvent
import ui.indicator.GradientLineIndicator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import log.Logger
import app.main.services.MainTabService
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PagerTitleView
import org.json.JSONObject
import app.pager.async.AsyncListPagerFragment
import app.pager.async.ViewPagerAdapter
import app.push2.PushProvider
import app.vip.RecordManager
import res.ColorRes
import res.StringRes
import app.settings.AppSettings
import app.channel.bookstore.ChannelNav
import bookstore2.BookStoreConfig
import app.ui.widget.ScaleTitleView
import com.torbedor.ui.widget.magicindicator.ColorTransitionTitleView
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent
import account.api.MineProvider
import account.api.UserStatusProvider
import app.bookstore.BookChannelNavViewModel

class BookChannelNavFragment : AsyncListPagerFragment<ChannelNav>(), PageInfo2 {

    /**
     * Scoped to this fragment; supplies navRepo, the VIP entrance repo, the toolbar height
     * LiveData and the showPutUsrStyle flag.
     */
    private val navViewModel by viewModels<BookChannelNavViewModel>()

    /**
     * Lazy, so navRepo's LiveData is not read until the dataResultLiveData getter is first called.
     */
    private val dataResultLazy = lazy { navViewModel.navRepo.dataResultLiveData }

    /**
     * Last list bound by notifyPageBindData; while it is null, gotoTab returns without moving the
     * pager.
     */
    private var channelList: List<ChannelNav>? = null

    /**
     * Hash of the joined urls of the last bound list; 0 means nothing has been bound yet.
     */
    private var dataHash = 0

    /**
     * Load started by refreshIfStale; it is cancelled if the view is destroyed before it
     * completes.
     */
    private var refreshJob: Job? = null

    /**
     * Set when a changed list replaces an earlier one, and cleared by the next
     * getViewPageItemWhenDataChanged, which then returns page 0 once.
     */
    private var pendingReset = false

    /**
     * Set in createContentView and nulled in onDestroyView, so every later access goes through a
     * null check.
     */
    private var tabBarBinding: VipTabBindingFile? = null

    companion object {
        /**
         * Request to open the short channel. It is cleared by gotoShortChannel, or by
         * getViewPageItemWhenDataChanged once a matching url is found.
         */
        var gotoShortTab = false

        /**
         * Stays -1 until the first list is bound; refreshIfStale does nothing while it is
         * negative.
         */
        var lastRefreshTime: Long = -1
    }

    private fun trackChangeLangExposure() {
        // Exposure is tracked only while the language row is visible.
        if (tabBarBinding?.bottomLinear?.visibility == View.VISIBLE) {
            val eventParam = "discover".getContentEvent
            val param = JSONObject()
            param.putIfAbsent("position", "change_lang")
            //曝光换语言
            this.doTrackEvent(eventParam, param)
        }
    }

    private fun gotoShortChannel() {
        // The flag is cleared before the lookup, so a key matching no channel is not retried on
        // the next resume.
        gotoShortTab = false
        val pageId = AppSettings.instOrNull()?.shortChannelKey ?: ""
        gotoTab(pageId)
    }

    private fun onPagerTitleClick(pagerTitleView: PagerTitleView, index: Int, view: View) {
        onTitleSelected(pagerTitleView, index)
    }

    /**
     * The type checks are independent, so a title view matching several types gets every setup
     * that fits. Clicks are debounced and select the page through onTitleSelected.
     */
    override fun initTitleView(pagerTitleView: PagerTitleView, index: Int) {
        if (pagerTitleView is View) {
            pagerTitleView.withDebounceClick {
                onPagerTitleClick(pagerTitleView, index, it)
            }
        }
        if (pagerTitleView is TextView) {
            pagerTitleView.text = getPageTitle(index)
        }
        if (pagerTitleView is ColorTransitionTitleView) {
            val context = pagerTitleView.context
            pagerTitleView.normalColor = context.getColor(ColorRes.normalColor)
            pagerTitleView.selectedColor = context.getColor(ColorRes.selectedColor)
        }

        if (pagerTitleView is ScaleTitleView) {
            //fakeBoldTextStyle
            pagerTitleView.paint.textSize = 16.dp<Float>()
            pagerTitleView.paint.isFakeBoldText = true
            pagerTitleView.minScale = 1.0f
            pagerTitleView.selectTextSize = 18
            pagerTitleView.unSelectTextSize = 16
        }
    }

    override fun getPagerTitle(data: ChannelNav): CharSequence {
        // A channel with a null name gets an empty tab title.
        return data.name ?: ""
    }

    override fun containsViewPagerItem(itemId: Long): Boolean {
        // Must use the same formula as getViewPagerItemId. For example, an item hash of 123 with
        // dataHash 456 gives "123_456".hashCode(). Once dataHash changes, ids built with the old
        // hash no longer match.
        return list.any { "${it.hashCode()}_$dataHash".hashCode().toLong() == itemId }
    }

    override fun createViewPagerFragment(data: ChannelNav): Fragment {
        // A null url is passed on as an empty string.
        return BookChannelFragment.newInstance(data.url ?: "", data.name)
    }

    override val dataLoader: Loadable get() {
        return navViewModel.navRepo
    }

    override val dataResultLiveData: LiveData<LoadResult<List<ChannelNav>>> get() {
        return dataResultLazy.value as LiveData<LoadResult<List<ChannelNav>>>
    }

    /**
     * Order of precedence: a pending short-tab jump whose url is in the new list, then a pending
     * reset to page 0, then the base choice. If the short url is missing, gotoShortTab stays set
     * for a later list.
     */
    override fun getViewPageItemWhenDataChanged(data: List<ChannelNav>): Int {
        if (gotoShortTab) {
            val index = data.indexOfFirst { it.url == AppSettings.instOrNull()?.shortChannelKey }
            if (index != -1) {
                gotoShortTab = false
                return index
            }
        }
        return if (pendingReset) {
            pendingReset = false
            0
        } else super.getViewPageItemWhenDataChanged(data)
    }

    override fun getViewPagerItemId(position: Int): Long {
        // A position outside the list hashes "null_<dataHash>" instead of failing.
        return "${list.getOrNull(position)?.hashCode()}_$dataHash".hashCode().toLong()
    }

    fun gotoTab(key: String) {
        // Returns when nothing is bound yet. An index of -1, meaning no url equals key, leaves the
        // pager where it is.
        val index = channelList?.indexOfFirst {
            it.url == key
        } ?: return
        if (index >= 0) viewPager.setCurrentItem(index)
    }

    override suspend fun notifyPageBindData(data: List<ChannelNav>) {
        // Only urls and their order count. A list that changes names but keeps the same urls, such
        // as urls "a" and "b" joined as "ab", is skipped.
        val hash = data.joinToString("") { it.url ?: "" }.hashCode()
        // Runs on the first bind or when the url hash differs; an identical list is ignored
        // entirely.
        if (dataHash == 0 || dataHash != hash) {
            // A replacement list sets pendingReset, while the first bind stamps lastRefreshTime,
            // which enables refreshIfStale.
            if (dataHash != 0) {
                pendingReset = true
            } else {
                lastRefreshTime = System.currentTimeMillis()
            }
            // Updated before super.notifyPageBindData, so item ids computed during that call
            // already use the new hash.
            dataHash = hash
            super.notifyPageBindData(data)
            channelList = data
            tabIndicator?.visibility = View.VISIBLE
            tabBarBinding?.apply {
                root.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // With one channel or none, swiping is disabled and the frame container is hidden;
                // list is read after super has bound the new data.
                if (list.size > 1) {
                    viewPager.isUserInputEnabled = true
                    frameContainer.visibility = View.VISIBLE
                } else {
                    viewPager.isUserInputEnabled = false
                    frameContainer.visibility = View.GONE
                }
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        // viewPager and tabIndicator must be assigned here, because onViewCreated registers
        // callbacks on them. The tab bar is inflated into the FrameLayout after the pager, so it
        // sits above it.
        val content = inflater.context
        val pager = createViewPager(content)
        viewPager = pager
        val frameLayout = FrameLayout(content)
        frameLayout.addView(pager)
        val inflate =
            VipTabBindingFile.inflate(inflater, frameLayout, true)
        tabIndicator = inflate.magicIndicator
        tabBarBinding = inflate
        onTabIndicatorCreated(inflate.magicIndicator)
        return frameLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabBarBinding = null
        // Drops any unfinished stale refresh with the view.
        refreshJob?.let {
            if (!it.isCompleted) it.cancel()
            refreshJob = null
        }
    }

    fun onRefreshChannel() {
        // Forwards the refresh only when the adapter is a ViewPagerAdapter and the current page is
        // a BookChannelFragment.
        val currentItem = viewPager.currentItem
        if (currentItem >= 0) {
            (viewPagerAdapter as? ViewPagerAdapter)
                ?.getFragment(currentItem)
                ?.let { if (it is BookChannelFragment) it.doRefresh() }
        }
    }

    override fun onResume() {
        super.onResume()
        // The short-tab jump runs here only when channels are already bound; otherwise
        // getViewPageItemWhenDataChanged handles it when data arrives.
        refreshIfStale()
        val list = channelList
        if (!list.isNullOrEmpty() && gotoShortTab) {
            gotoShortChannel()
        }
        val instOrNull = RecordManager.insOrNull()
        // The notification prompt is requested at most once per visible period: the flag is
        // cleared here and set again in onStop, and nothing happens without an activity.
        if (instOrNull?.havaSuccessRechargeRecord() == true && BookStoreConfig.allowRequestNotificationPermission) {
            this.activity?.let {
                //充值成功，检测是否需要弹窗授权
                BookStoreConfig.allowRequestNotificationPermission = false
                PushProvider.instOrNull()?.requestNotificationPermission()
            }
        }
        updateSafeAuditView()
        navViewModel.getVipEntranceData()
        trackChangeLangExposure()
    }

    override fun onStop() {
        super.onStop()
        // Re-arms the notification permission check for the next onResume.
        BookStoreConfig.allowRequestNotificationPermission = true
    }

    //距上次刷新超过15秒时重新拉取频道列表
    private fun refreshIfStale() {
        // Example: with a last refresh at 100000 ms, a resume at 110000 returns because 10000 <
        // 15000, while a resume at 120000 reloads.
        if (lastRefreshTime < 0) return
        if (System.currentTimeMillis() - lastRefreshTime < 15000) return
        // Cancels a still-running previous refresh before replacing it.
        refreshJob = refreshJob?.takeUnless { it.isCompleted }?.apply { cancel() }
        // Stamped before launching, so resumes within the next 15 seconds do not start another
        // load.
        lastRefreshTime = System.currentTimeMillis()
        refreshJob = lifecycleScope.launch(Dispatchers.IO) {
            navViewModel.navRepo.load(Loadable.From.PULL_DOWN)
        }
    }

    /**
     * -1 until the first page selection, which is only recorded and not tracked.
     */
    private var lastPosition = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Tracks the new channel's name with the previous channel's url and name. If
                // either index is out of range, the callback returns early without updating
                // lastPosition.
                if (lastPosition >= 0) {
                    val param = JSONObject()
                    param.putIfAbsent("position", "channel")
                    list.getOrNull(position)?.let { param.putIfAbsent("content", it.name) } ?: return
                    val lastChannel = list.getOrNull(lastPosition) ?: return
                    param.putIfAbsent("top_tab_id", lastChannel.url)
                    param.putIfAbsent("top_tab", lastChannel.name)
                    val eventParam = "discover".clickContentEvent
                    this@BookChannelNavFragment.doTrackEvent(eventParam, param)
                }
                lastPosition = position
            }
        })
        tabBarBinding?.apply {
            // Every toolbar resize is forwarded so the view model can publish the new height.
            root.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onToolBarLayoutChange(
                    v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
                )
            }
            //搜索
            topLinear.withDebounceClick {
                onSearchClick(it)
            }
            //vip
            vipEntrance.withDebounceClick {
                onVipClick(it)
            }
            //奖励
            midLinear.withDebounceClick {
                onRewardClick(it)
            }
            //更改语言环境
            bottomLinear.withDebounceClick {
                onLanguageClick(it)
            }
            // Retitles the language row when the language changes, falling back to the default
            // label when the code is not in languageList.
            MineProvider.insOrNull()?.onLanguageChangeEvent()
                ?.observe(viewLifecycleOwner) { event ->
                     val name =
                         AppSettings.instOrNull()?.languageList?.firstOrNull { it.code == event.language }?.nativeName
                         ?: getString(StringRes.app_language_default)
                     this@apply.titleText.text = name
                }
        }
        val account = AccountUtil.account()
        // Only VISIT and LOGIN trigger a reload; other statuses are ignored.
        account.loginStatusLiveData.observe(viewLifecycleOwner) {
            if (it == IAccount.AccountStatus.VISIT || it == IAccount.AccountStatus.LOGIN) {
                Logger.i("BookStore_Fragment", "监听到登录状态变化$it")
                //只加载过一次数据时忽略
                if (navViewModel.navRepo.loadDataCount == 1) {
                    return@observe
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    navViewModel.navRepo.load(Loadable.From.PAGE_CREATE, savedInstanceState)
                }
            }
        }
        PutUserStyle.showPutUserStyle.observe(viewLifecycleOwner) {
            val showPutUsrStyle = PutUserStyle.isShowPutUsrStyle
            // Reloads only when the style flag actually changed, storing the new value first so
            // repeated emissions do nothing.
            if (navViewModel.showPutUsrStyle != showPutUsrStyle) {
                navViewModel.showPutUsrStyle = showPutUsrStyle
                this.load(Loadable.From.PULL_DOWN)
            }
        }
        UserStatusProvider.instOrNull()?.getUserStates()?.observe(viewLifecycleOwner) {
            updateSafeAuditView()
        }
        // onResume requests the entrance data each time, and this observer redraws the toolbar
        // when it arrives.
        navViewModel.getVipEntranceRepo().data.observe(viewLifecycleOwner) {
            updateVipEntranceView()
        }
        LocalCurrencyProvider.instOrNull()?.onGoogleExchange?.observe(viewLifecycleOwner) {
            // A true value only rebinds the VIP text and leaves visibility and constraints
            // unchanged.
            if (it) {
                val vipEntranceTxt = navViewModel.getVipEntranceRepo().vipEntranceTxt
                tabBarBinding?.vipEntrance?.bindData(vipEntranceTxt)
            }
        }
    }

    private fun onToolBarLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // For example, a layout from top 0 to bottom 144 publishes a height of 144.
        val newHeight = bottom - top
        Logger.i("BookStore_Fragment", "【ToolBar】布局发生变化，最新的高度为：$newHeight")
        val toolBarHeightLiveData = navViewModel.toolBarHeightLiveData
        if (!navViewModel.showPutUsrStyle) {
            AppInfo.flavor == "moonstories"
        }
        toolBarHeightLiveData.fastUpdateValue(newHeight)
    }

    private fun onSearchClick(view: View) {
        Logger.i("BookStore_Fragment", "【ToolBar】点击搜索按钮，进入搜索页面")
        Router.getInstance().build("/main/search/page_search").navigation(activity)
        val eventParam = "discover".clickContentEvent
        val param = JSONObject()
        param.putIfAbsent("position", "search")
        //点击搜索按钮
        this.doTrackEvent(eventParam, param)
    }

    private fun onVipClick(view: View) {
        MainTabService.insOrNull()?.goToVipTab()
    }

    private fun onRewardClick(view: View) {
        Logger.i("BookStore_Fragment", "【ToolBar】点击福利按钮，进入福利页面")
        // Without a reward tab, the click is only logged.
        if (MainTabService.insOrNull()?.haveRewardTab() == true) {
            MainTabService.insOrNull()?.gotoTab("reward")
            val eventParam = "discover".clickContentEvent
            val param = JSONObject()
            param.putIfAbsent("position", "reward")
            //点击福利按钮
            this.doTrackEvent(eventParam, param)
        }
    }

    private fun onLanguageClick(view: View) {
        MineProvider.insOrNull()?.showChangeLanguageDialog(activity, "discover", "书城")
        val eventParam = "discover".clickContentEvent
        val param = JSONObject()
        param.putIfAbsent("position", "change_lang")
        //点击换语言
        this.doTrackEvent(eventParam, param)
    }

    private fun updateVipEntranceView() {
        // Chooses one of three toolbar layouts. With a reward tab, the search row is anchored to
        // the reward entry and VIP is hidden. With a VIP tab and non-blank text, the search row is
        // anchored to the VIP entry. Otherwise both entries are hidden and the search row keeps
        // its previous anchor.
        if (MainTabService.insOrNull()?.haveRewardTab() == true) {
            //有福利按钮时隐藏vip按钮，搜索框排在福利按钮左边
            tabBarBinding?.vipEntrance?.visibility = View.GONE
            tabBarBinding?.midLinear?.visibility = View.VISIBLE
            (tabBarBinding?.topLinear?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                rightToLeft = (tabBarBinding?.midLinear?.id ?: 0)
                // The layout params are assigned back so that the changed constraint takes effect.
                tabBarBinding?.topLinear?.layoutParams = this
            }
        } else {
            tabBarBinding?.midLinear?.visibility = View.GONE
            if (MainTabService.insOrNull()?.haveVIPTab() == true) {
                //没有福利按钮
                val vipEntranceTxt = navViewModel.getVipEntranceRepo().vipEntranceTxt
                if (vipEntranceTxt.isBlank()) {
                    tabBarBinding?.vipEntrance?.visibility = View.GONE
                } else {
                    tabBarBinding?.vipEntrance?.visibility = View.VISIBLE
                    (tabBarBinding?.topLinear?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        rightToLeft = (tabBarBinding?.vipEntrance?.id ?: 0)
                        tabBarBinding?.topLinear?.layoutParams = this
                    }
                    tabBarBinding?.vipEntrance?.bindData(vipEntranceTxt)
                }
            } else {
                tabBarBinding?.vipEntrance?.visibility = View.GONE
            }
        }
    }

    /**
     * 根据安全审核状态，控制文本区域与切页区域的显示隐藏
     */
    private fun updateSafeAuditView() {
        // Safe-audit mode shows the channel tabs and hides the subtitle; otherwise the subtitle
        // shows and the tabs are hidden.
        if (PutUserStyle.isSafeAudit()) {
            tabBarBinding?.subtitleText?.visibility = View.GONE
            tabBarBinding?.tabContainer?.visibility = View.VISIBLE
        } else {
            tabBarBinding?.subtitleText?.visibility = View.VISIBLE
            tabBarBinding?.tabContainer?.visibility = View.GONE
        }
    }

    override fun createIndicator(context: Context): PagerIndicator {
        val line = GradientLineIndicator(context)
        val shape = GradientDrawable()
        // Both gradient stops use the same colour, so the line is drawn in one solid colour.
        shape.colors = intArrayOf(
            context.getColor(ColorRes.selectedColor),
            context.getColor(ColorRes.selectedColor)
        )
        shape.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        shape.shape = GradientDrawable.RECTANGLE
        line.fixWidth = 24.dp<Float>()
        val radius = 4.dp<Float>()
        shape.cornerRadii = floatArrayOf(
            radius, radius, radius, radius, radius, radius, radius, radius
        )
        line.shape = shape
        line.inCenter = true
        line.mLineHeight = 3.dp<Float>()
        line.mYOffset = 1.dp<Float>()
        return line
    }

    /**
     * Left empty, so the styling done in createIndicator is kept.
     */
    override fun applyIndicatorStyle(pagerIndicator: PagerIndicator) {
    }

    override fun defaultFirstLoadPending(): Boolean {
        return false
    }

    override fun getPageType(): String {
        // Same key as the one used for the tracked content events in this fragment.
        return "discover"
    }

    override fun getPageName(): String {
        return "书城"
    }

    override fun isShieldLoadFrom(from: Loadable.From): Boolean {
        return false
    }
}
