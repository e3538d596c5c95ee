/*
 * Shows one bookstore channel as a two-column staggered list, loaded by the view model's
 * repository for the channel key passed in the arguments. Each loaded ChannelData reaches
 * notifyListBindData. It stamps login state on VIP rows, diffs the new rows against the adapter's
 * items on the IO dispatcher, and then either replaces the whole list (page 1) or updates it while
 * restoring the scroll anchor recorded by the scroll listener. onAdapterReady maps each UI model
 * class to one or more binders, with linkers choosing between them, and routes clicks and
 * exposures back to the view model along with the channel key and name. Exposure reporting depends
 * on the resume state and the pendingExpose flag, and login, VIP-state and VIP-purchase events
 * reload the list only while it holds a VIP module.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.torbedor.base.api.Loadable
import com.torbedor.base.api.LoadResult
import com.torbedor.base.banner.BannerItem
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionSectionUI as ChannelBookSection
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI as ChannelCategory
import com.torbedor.valrovel.book.store.impl.model.ChannelData
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionBannerUI as ChannelDiamond
import com.torbedor.valrovel.book.store.impl.model.ChannelRankDataUI as ChannelRank
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionCategoryGroupUI
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionTagGroupUI as ChannelRegionTagGroupItem
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionUnKnowUI as ChannelRegionUnknownItem
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionFooterUI as ChannelSingleData
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionTagGroupUI as ChannelTagSection
import com.torbedor.valrovel.book.store.impl.model.ChannelVipData
import com.torbedor.valrovel.book.store.impl.model.TagInfo
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.sdk.layout.list.ListLayout
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.router.api.Router
import billing2.EventPurchaseParams
import billing2.PurchaseResult
import app.bookstore.BookChannelNavViewModel
import app.channel.bookstore.ChannelRegionMightLikeHeaderUI
import app.channel.bookstore.ChannelVipUI
import app.channel.bookstore.DiffItem
import decoration.ItemDecoration
import app.exposure.ExposeHelper
import app.exposure.PageResume as ExposeTrack
import app.exposure.ExposeTrack as UiTrack
import app.exposure.getEnterPageEvent
import app.home.adapter.TopMarginAdapter
import app.listpage.BaseListFragment
import log.Logger
import com.gyf.immersionbar.ImmersionBar as StatusBarHelper
import store.ui.BannerListDelegate
import store.ui.BookSectionAdapter
import store.ui.SectionBookDelegate as BookSectionFallbackBinder
import store.ui.CategoryBookDelegate
import store.ui.CategoryGroupBinder
import store.ui.ChannelBookCardAdapter
import store.ui.HorizontalBookListBinder
import store.ui.StoreItemSingleHorizonSlidingDescBinder
import store.ui.StoreSectionViewBinder
import store.ui.CategoryBookGroupAdapter
import store.ui.CategoryBookGroupAdapter as CategoryListBinder
import store.ui.CategoryTabDelegate
import store.ui.ChannelBookRowAdapter
import store.ui.GroupedBookDelegate
import store.ui.HeaderDelegate
import store.ui.NewGroupDelegate
import store.ui.RankBookListBinder
import store.ui.RankRegionBinder
import store.ui.RankSectionViewHolder
import store.ui.RankTabAdapter
import store.ui.BookSectionAdapter as RegionFallbackBinder
import store.ui.SectionAdapter
import store.ui.SectionCategoryBinder
import store.ui.SectionMoreAdapter
import store.ui.SingleDataBinder
import store.ui.StoreBookRankDataViewBinder
import store.ui.StoreBookVipViewBinder
import store.ui.TagGroupBookDelegate as TagFallbackBinder
import store.ui.TagFlowAdapter
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.util.ViewUtils
import book.channel.viewmodel.BookChannelViewModel
import app.vip.VipProvider
import com.drakeet.multitype.MultiTypeAdapter
import org.json.JSONObject
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Create it through newInstance so paramKey and paramName can read the key and name from the
 * arguments; without them both fall back to a default.
 */
class BookChannelFragment : BaseListFragment<ChannelData>() {

    /**
     * Scoped to this fragment; its dataRepo is both the loader used by the base list and the
     * source of dataResultLiveData.
     */
    private val viewModel: BookChannelViewModel by viewModels()

    private val refreshLayout get() = refreshList

    /**
     * Owned by the parent fragment when there is one, so a toolbar height it publishes reaches
     * every channel page; with no parent it is private to this fragment.
     */
    private val navViewModel: BookChannelNavViewModel by viewModels(ownerProducer = { parentFragment ?: this })

    /**
     * Read on first access, which goes through the viewModels delegate and so needs the fragment
     * attached.
     */
    private val dataResult by lazy {
        viewModel.dataRepo.dataResultLiveData
    }

    /**
     * The base list observes this to receive ChannelData results; onResume also reads its current
     * value to reset exposure state.
     */
    override val dataResultLiveData: LiveData<LoadResult<ChannelData>> get() {
        return dataResult as LiveData<LoadResult<ChannelData>>
    }

    /**
     * Handle to StaggeredGridLayoutManager.checkForGaps, made accessible in onViewCreated and
     * invoked from onScrolled; it stays null until the view is created.
     */
    var mCheckForGapMethod: Method? = null

    /**
     * Handle to RecyclerView.markItemDecorInsetsDirty, invoked when a gap is found so that item
     * decoration offsets are computed again on the next layout.
     */
    var mMarkItemDecorInsetsDirtyMethod: Method? = null

    //列表包含 Vip 模块时，登录状态或 Vip 状态变化后需要刷新
    private var needRefreshOnLogin: Boolean = false

    private fun paramKey(): String = arguments?.getString("param_key") ?: ""

    private fun paramName(): String = arguments?.getString("param_name") ?: ""

    /**
     * A fixed prefix followed by the channel key, so each channel tab reports its own page name.
     */
    override fun getPageName(): String = "频道 ${paramKey()}"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before the repository loads, so that the request targets this channel rather
        // than a default key.
        viewModel.dataRepo.channelKey = paramKey()
    }

    /**
     * Adds the top tab id and name to every tracked event's params without overwriting values
     * already present; it returns false whether or not params exist.
     */
    override fun onTrackEvent(viewTrackable: Trackable, eventName: String, params: JSONObject?): Boolean {
        if (params == null) {
            return false
        }
        params.putIfAbsent("top_tab_id", paramKey())
        params.putIfAbsent("top_tab", paramName())
        return false
    }

    /**
     * Compares the adapter's current items with the new DiffItem rows. When refreshData is true,
     * every pair reports as different, so DiffUtil removes all old rows and inserts all new ones;
     * for example, 5 old and 7 new rows give 5 removals and 7 insertions.
     */
    internal inner class DiffCallback(val oldList: List<Any>,
                                     val newList: List<DiffItem<*>>,
                                     val refreshData: Boolean) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Identity is decided by the new row's own areItemsTheSame against the old item, which is
         * typed Any because the adapter list is untyped.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (refreshData) {
                return false
            }
            val oldItem = oldList.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            if (newItem == null) {
                return oldItem == null
            }
            return newItem.areItemsTheSame(oldItem)
        }

        /**
         * Consulted only for pairs already judged the same item; a false result makes DiffUtil
         * issue a change notification so that row is rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (refreshData) {
                return false
            }
            val oldItem = oldList.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            if (newItem == null) {
                return oldItem == null
            }
            return newItem.areContentsTheSame(oldItem)
        }

    }

    override suspend fun notifyListBindData(listSource: ChannelData) {
        val adapter = adapter as? MultiTypeAdapter ?: return
        // Recomputed on every bind, so the flag is true only while the latest list contains a
        // ChannelVipUI; a value set earlier by onVipPaySuccess is overwritten here.
        needRefreshOnLogin = listSource.uiList.firstOrNull {
            it is ChannelVipUI
        } != null

        if (needRefreshOnLogin) {
            // The login state is written into each VIP row before diffing, so the VIP binder sees
            // the current account state when the row is bound.
            withContext(Dispatchers.IO) {
                for (ui in listSource.uiList) {
                    if (ui !is ChannelVipUI) {
                        continue
                    }
                    ui.data.isLogin = AccountUtil.isLogin(AccountUtil.account())
                }
            }
        }
        // Page 1 means a fresh load; a missing page, or any other page number, takes the load-more
        // branch.
        val refreshData = listSource.page?.curPage == 1

        if (refreshData) {
            val diffResult = withContext(Dispatchers.IO) {
                DiffUtil.calculateDiff(DiffCallback(adapter.items, listSource.uiList, true))
            }
            diffResult.dispatchUpdatesTo(adapter)

            adapter.items = listSource.uiList

            // A refresh that lands while the fragment is not resumed cannot report exposures, so
            // onResume is told to check them again.
            if (!isResumed) {
                pendingExpose = true
            }
        } else {
            val diffResult = withContext(Dispatchers.IO) {
                DiffUtil.calculateDiff(DiffCallback(adapter.items, listSource.uiList, false))
            }
            //加载更多后恢复首个可见元素位置
            val index = firstVisibleIndex
            val offset = firstVisibleOffset
            if (offset != null && index != null) {
                val manager = layoutManager as StaggeredGridLayoutManager
                // A nonzero offset is reduced by the list's top padding; for example, a child top
                // of 200 with a padding of 24 scrolls the index to offset 176, while 0 is passed
                // unchanged. The cast holds because createLayoutManager builds a
                // StaggeredGridLayoutManager.
                manager.scrollToPositionWithOffset(index,
                        if (offset != 0) offset - refreshLayout.listLayout.paddingTop else offset)
            }
            diffResult.dispatchUpdatesTo(adapter)

            adapter.items = listSource.uiList
        }

    }

    /**
     * No load source is blocked, so every trigger, including error-footer clicks, starts a load.
     */
    override fun isShieldLoadFrom(from: Loadable.From): Boolean {
        return false
    }

    override val dataLoader: Loadable get() = viewModel.dataRepo

    override fun isSupportLoadMore(): Boolean {
        // Load-more is enabled unless the repository reports that it has no network data.
        return !viewModel.dataRepo.hasNoneNetData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both private methods are looked up again each time a view is created and are made
        // accessible before use.
        mCheckForGapMethod = StaggeredGridLayoutManager::class.java.getDeclaredMethod("checkForGaps")
        mCheckForGapMethod?.isAccessible = true
        mMarkItemDecorInsetsDirtyMethod = RecyclerView::class.java.getDeclaredMethod("markItemDecorInsetsDirty")
        mMarkItemDecorInsetsDirtyMethod?.isAccessible = true

        navViewModel.toolBarHeightLiveData.observe(viewLifecycleOwner) {
            val topMargin: Int
            val topPadding: Int
            // A positive height sits the list below the toolbar plus 1dp; otherwise 84dp plus the
            // status bar height is used. For example, a height of 120px gives a top margin of
            // 120px plus 1dp.
            if (it > 0) {
                topMargin = it
                topPadding = ViewUtils.dpToPx(1)
            } else {
                topMargin = ViewUtils.dpToPx(84)
                topPadding = StatusBarHelper.getStatusBarHeight(this)
            }
            (refreshLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin + topPadding
        }

        refreshLayout.listLayout.addItemDecoration(ItemDecoration(ViewUtils.dpToPx(12), ViewUtils.dpToPx(8), 2))
        // Records the first visible child's top and adapter position whenever the scroll state
        // changes, for notifyListBindData to restore after loading more.
        refreshLayout.listLayout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val listLayout = refreshLayout.listLayout
                val firstView = listLayout.getChildAt(0)
                val firstViewHolder = listLayout.getChildViewHolder(firstView)
                // When a rank section heads the screen, the anchor is cleared, so load-more does
                // not restore the scroll position.
                if (firstViewHolder is RankSectionViewHolder) {
                    firstVisibleOffset = null
                    firstVisibleIndex = null
                } else {
                    firstVisibleOffset = firstView.top
                    firstVisibleIndex = firstViewHolder.absoluteAdapterPosition
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //瀑布流出现空隙时标记 ItemDecoration 偏移失效
                if (mCheckForGapMethod?.invoke(refreshLayout.listLayout.layoutManager) == true) {
                    mMarkItemDecorInsetsDirtyMethod?.invoke(refreshLayout.listLayout)
                }
            }
        })
        //曝光辅助
        ExposeHelper(refreshLayout.listLayout)

        // The flow is collected only while the lifecycle is at least STARTED; if purchaseResult is
        // null, nothing is collected.
        lifecycleScope.launchWhenCreated {
            viewModel.purchaseResult
                    ?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                    //过滤相邻重复的支付结果
                    ?.distinctUntilChanged()
                    ?.collect { result ->
                        if ((result as? PurchaseResult.Failure)?.status?.isSuccess() == true) {
                            onPayResultTrack()
                        }
                        // Every distinct result is passed to a PayStateCollector built for this
                        // fragment.
                        PayStateCollector(this@BookChannelFragment).emit(result)
                    }
        }

        //处理登录后刷新 Vip模块
        AccountUtil.account().loginStatusLiveData.observe(viewLifecycleOwner) {
            if (needRefreshOnLogin) {
                onRetryLoad()
            }
        }

        // When no VipProvider instance exists, no observer is added and VIP-state changes cause no
        // reload.
        VipProvider.instOrNull()?.vipState?.observe(viewLifecycleOwner) {
            if (needRefreshOnLogin) {
                onRetryLoad()
            }
        }

    }

    /**
     * Two vertical columns; the restore code in notifyListBindData and the reflective gap check
     * both depend on this manager type.
     */
    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)


    override fun createAdapter(context: Context): RecyclerView.Adapter<*> = TopMarginAdapter()

    /**
     * Registration runs only for a MultiTypeAdapter. Each one-to-many registration lets the named
     * linker pick one of the listed binders per item. Handlers defined on the fragment add the
     * channel key and name, while the view model's handlers are passed directly.
     */
    override fun onAdapterReady(adapter: RecyclerView.Adapter<*>) {
        super.onAdapterReady(adapter)
        if (adapter !is MultiTypeAdapter) {
            return
        }
        adapter.register(ChannelRegionUnknownItem::class.java, RegionFallbackBinder())

        adapter.register(ChannelRegionMightLikeHeaderUI::class.java, RankRegionBinder(::onViewExposed))

        adapter.register(ChannelSingleData::class.java, SingleDataBinder())

        adapter.register(ChannelRank::class)
                .to(
                        SectionMoreAdapter(::onReginMoreClick, ::onViewExposed),
                        RankTabAdapter(viewModel::onSectionTagClick, ::onViewExposed),
                        StoreBookRankDataViewBinder(viewModel::onBookClick, ::onViewExposed),
                        RankBookListBinder(viewModel::onBookClick, ::onViewExposed)
                )
                .withKotlinClassLinker(RankTypeClassMapper)

        adapter.register(ChannelCategory::class)
                .to(
                        SectionCategoryBinder(::onCategoryMoreListener, viewModel::onCategoryNavClick, ::onViewExposed),
                        CategoryTabDelegate(viewModel::onCategoryTagClick, ::onViewExposed),
                        CategoryBookDelegate(viewModel::onCategoryDataRefreshClickListener, viewModel::onBookClick, ::onViewExposed),
                        CategoryListBinder(viewModel::onCategoryDataRefreshClickListener, viewModel::onBookClick, ::onViewExposed)
                )
                .withKotlinClassLinker(CategoryTypeLambda.instance)

        adapter.register(ChannelDiamond::class)
                .to(
                        BannerListDelegate(viewModel::onBannerClick, ::onViewExposed),
                        NewGroupDelegate(::onDiamondClick, ::onViewExposed),
                        HeaderDelegate()
                )
                .withKotlinClassLinker(ViewTypeResolver)

        adapter.register(ChannelRegionCategoryGroupUI::class)
                .to(
                        CategoryGroupBinder(viewModel::onCategoryClick, ::onViewExposed),
                        GroupedBookDelegate()
                )
                .withKotlinClassLinker(StyleViewTypeLambda.instance)

        adapter.register(ChannelTagSection::class)
                .to(
                        TagFlowAdapter(::onTagClick, ::onViewExposed),
                        TagFallbackBinder()
                )
                .withKotlinClassLinker(TagStyleClassMapper)

        adapter.register(ChannelBookSection::class)
                .to(
                        ChannelBookCardAdapter(viewModel::onBookClick, ::onViewExposed),
                        SectionAdapter(::onClickReginMoreClick, viewModel::onBookClick, ::onViewExposed),
                        StoreSectionViewBinder(::onClickReginMoreClick, viewModel::onClickRegionRefresh, viewModel::onBookClick, ::onViewExposed),
                        ChannelBookRowAdapter(viewModel::onBookClick, ::onViewExposed),
                        StoreItemSingleHorizonSlidingDescBinder(viewModel::onBookClick, ::onViewExposed),
                        HorizontalBookListBinder(viewModel::onBookClick, ::onViewExposed),
                        BookSectionFallbackBinder()
                )
                .withKotlinClassLinker(RegionStyleClassMapper)

        // The VIP row routes its more button to onVipMoreClick and gear taps to onVipGearClicked,
        // which starts a purchase.
        adapter.register(ChannelVipUI::class.java,
                StoreBookVipViewBinder(::onVipMoreClick, ::onVipGearClicked, ::onViewExposed))

    }

    override fun addFooterItem(listLayout: ListLayout) {
        // The tip view is added as a full-span footer so it covers both columns; tapping it after
        // an error retries with the LOAD_ERROR_CLICK source.
        loadMoreView?.let { tipView ->
            refreshLayout.listLayout.addHeaderView(View(context))
            listLayout.addFullSpanFooterView(tipView.getView())
            tipView.onErrorClick {
                load(Loadable.From.LOAD_ERROR_CLICK)
            }

        }
    }

    override fun showStateViewEmpty() {
        super.showStateViewEmpty()
        // Replaces the empty view's layout params so that it spans the width and starts 130dp from
        // the top of its parent.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = ViewUtils.dpToPx(130)
        stateView?.emptyView?.layoutParams = layoutParams

    }

    //首个可见元素偏移
    private var firstVisibleOffset: Int? = null

    //首个可见元素索引
    private var firstVisibleIndex: Int? = null

    //事件曝光阻塞标记
    private var pendingExpose = false

    /**
     * This handler and the four below forward to the view model with this channel's key and name
     * attached, so the resulting navigation and tracking carry the tab context.
     */
    internal fun onCategoryMoreListener(view: View, item: ChannelCategory) {
        viewModel.onCategoryMoreListener(view, item, paramKey(), paramName())
    }

    internal fun onClickReginMoreClick(view: View, item: ChannelRegionData.Section) {
        viewModel.onClickReginMore(view, item, paramKey(), paramName())
    }

    internal fun onDiamondClick(view: View, index: Int, item: BannerItem, region: String?) {
        viewModel.onDiamondClick(view, index, item, region ?: "", paramKey(), paramName())
    }

    internal fun onReginMoreClick(view: View, item: ChannelRank) {
        viewModel.onRankMoreClick(view, item, paramKey(), paramName())
    }

    internal fun onTagClick(view: View, info: TagInfo, section: ChannelTagSection) {
        viewModel.onTagClick(view, info, section, paramKey(), paramName())
    }

    fun doRefresh() {
        try {
            // Auto refresh starts only when neither a load nor a refresh is running. Reading
            // refreshLayout before it is set throws UninitializedPropertyAccessException, which is
            // ignored, so the call then does nothing.
            if (!refreshLayout.isLoading && !refreshLayout.isRefreshing) {
                refreshLayout.autoRefresh()
            }
        } catch (e: UninitializedPropertyAccessException) {

        }
    }


    override fun onResume() {
        super.onResume()
        val fragment = this
        // Posted so it runs after the list's pending layout. When pendingExpose is set, it clears
        // the flag, resets the exposure state of the current successful data in a coroutine, and
        // re-checks exposure with a new page-resume token. The enter-page event is sent on every
        // resume.
        refreshLayout.listLayout.post {
            if (fragment.pendingExpose) {
                fragment.pendingExpose = false
                (fragment.dataResultLiveData.value as? LoadResult.Success<ChannelData>)?.let { result ->
                    fragment.lifecycleScope.launch {
                        result.data?.resetExposeState()
                    }
                }
                ExposeHelper.getExposeHelper(fragment.refreshLayout.listLayout)
                        ?.checkExpose(ExposeTrack.generateRandomPageResume())
            }
            fragment.mViewTrack.doTrackEvent("discover".getEnterPageEvent(), JSONObject().apply {
                putIfAbsent("bar_tab", "discover")
            })
        }

    }

    override fun onPause() {
        super.onPause()
        //恢复时需要重新检查曝光
        pendingExpose = true
    }

    /**
     * Reports an exposure only when the fragment is resumed and the measured view overlaps the
     * list's visible area below its top padding.
     */
    fun onViewExposed(view: View, trackable: ExposeTrack) {
        if (!isResumed) {
            return
        }
        if (pendingExpose) {
            pendingExpose = false
        }
        val visibleRect = ExposeHelper.getExpose(refreshLayout.listLayout).run {
            updateExposeRectIfDirty()
            this.visibleRect
        }
        //list 曝光区域 排除 padding
        visibleRect.top += refreshLayout.listLayout.paddingTop
        val pageViewExposeRect = ExposeHelper.getExpose(view).run {
            updateExposeRectIfDirty()
            this.visibleRect
        }
        // A zero width or height means the view has not been measured yet, and nothing is
        // reported.
        if (pageViewExposeRect.width() == 0 || pageViewExposeRect.height() == 0) {
            Logger.d("BookChannel_Fragment", "View 未测量完成，不产生曝光")
            return
        }
        if (!Rect.intersects(visibleRect, pageViewExposeRect)) {
            return
        }

        viewModel.onViewExposed(view, trackable)
    }


    //记录点击带入支付埋点所需ID
    private var pendingPayMethodType: Int = 0
    /**
     * Set by the last gear click; onPayResultTrack tracks nothing until this is non-null.
     */
    private var payGear: PayGear? = null
    /**
     * Sends the click event, stores the gear, payment method and scheme for onPayResultTrack, and
     * then starts the purchase through the view model with the host activity, which may be null.
     */
    internal fun onVipGearClicked(view: View, gear: PayGear, data: ChannelVipData) {
        val trackNode = UiTrack.getUiTrack(view)
        trackNode?.doTrackEvent("click_discover_content", null)
        payGear = gear
        pendingPayMethodType = data.payMethodType
        schemeId = data.schemeId
        viewModel.payVip(activity,
                data.payMethodType,
                data.payMethodName,
                data.payMethodToken,
                gear.id,
                gear.feeId,
                gear.subBasePlanId,
                gear.gearToken,
                data.schemeId,
                EventPurchaseParams(position = "discover_topup", pageType = "discover"))
    }

    internal fun onVipMoreClick(view: View) {
        //VIP 订阅专区 购买 VIP
        activity?.run {
            // Opens the VIP page only while the fragment is attached to an activity.
            Router.getInstance().build("/main/vip/vip").navigation(this)
        }
    }

    /**
     * The scheme of the last clicked VIP gear, sent as cashier_id in the order-success event.
     */
    private var schemeId: String = ""

    fun onPayResultTrack() {
        // Values come from the most recent gear click; product_id falls back to a default when the
        // gear has no feeId.
        payGear?.let {
            //购买 VIP 埋点
            mViewTrack.doTrackEvent("tast_order_success", JSONObject().apply {
                putIfAbsent("payment_method_id", pendingPayMethodType.toString())
                putIfAbsent("cashier_id", schemeId)
                putIfAbsent("gear_id", it.id)
                putIfAbsent("product_id", it.feeId ?: "")
                putIfAbsent("recharge_source", "discover_topup")
            })
        }
    }

    /** A VIP bought on this page's VIP module changes what the module shows: once the success is shown it is reloaded, as after a VIP state change. */
    internal fun onVipPaySuccess() {
        needRefreshOnLogin = true
    }

    internal fun afterVipPaySuccess() {
        // After onVipPaySuccess, the flag is set, so this reload runs even if the bound list held
        // no VIP module.
        if (needRefreshOnLogin) {
            onRetryLoad()
        }
    }

    fun onRetryLoad() {
        // Every reload path here (login, VIP state, purchase) uses the PULL_DOWN source.
        load(Loadable.From.PULL_DOWN)
    }

    companion object {

        /**
         * A null name is stored as is, and paramName then falls back to its default.
         */
        fun newInstance(key: String, name: String?): BookChannelFragment {
            return BookChannelFragment().apply {
                arguments = Bundle().apply {
                    putString("param_key", key)
                    putString("param_name", name)
                }
            }
        }
    }

}
