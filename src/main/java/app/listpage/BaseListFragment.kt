/*
 * Base fragment for a paged list screen. It builds a refreshable list from overridable factory
 * methods and wires pull-down refresh, pull-up load-more and retry clicks into load, which runs
 * the dataLoader on the IO dispatcher. Results come back through dataResultLiveData into
 * onDataResultChanged. That method switches the page among loading, retry, empty and content
 * states and hands successful data to notifyListBindData under mutex on the main thread. initViews
 * must assign the lateinit members before onViewCreated reads them. Startup picks PAGE_CACHE when
 * a saved Bundle exists, otherwise NET_CACHE with PAGE_CREATE deferred to the first resume,
 * otherwise PAGE_CREATE.
 */
package app.listpage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.view.AppInfo
import app.loading.LoadingHeaderView
import app.loadmore.LoadMoreView
import app.ui.widget.BaseBindingFragment
import com.torbedor.base.api.LoadResult as DataResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.sdk.layout.list.ListLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import log.Logger
import com.scwang.smart.refresh.layout.api.RefreshHeader as Loadable2
import ui.statetip.StateTipView
import com.drakeet.multitype.MultiTypeAdapter

/**
 * 列表样式页面基类
 *
 */
abstract class BaseListFragment<Data> : BaseBindingFragment() {

    /**
     * 列表页面布局
     */
    lateinit var refreshList: ListPageLayout
        protected set

    /**
     * 刷新头部
     */
    protected lateinit var refreshHeader: Loadable2

    /**
     * 列表页面的布局管理器
     */
    protected lateinit var layoutManager: RecyclerView.LayoutManager

    /**
     * 列表页面适配器
     */
    lateinit var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>
        protected set

    /**
     * 加载更多视图
     */
    protected var loadMoreView: StateTipView? = null
        private set

    /**
     * 保存的 Bundle
     */
    private var savedState: Bundle? = null

    /**
     * Runs during base-class construction, so an override of shouldUseNetCache must not read
     * subclass fields, which are not yet initialized then. It is cleared after the first onResume
     * or after a PAGE_CACHE success.
     */
    private var needNetCache = shouldUseNetCache()

    /**
     * 显示列表的互斥锁
     */
    protected val mutex = Mutex()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Kept because the scroll position is restored later, when a PAGE_CACHE Success arrives,
        // not here.
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
        if (debugEnabled) Logger.v3.d(TAG, "【${getPageName() ?: javaClass.simpleName}】onCreate $savedInstanceState")
    }

    override fun setInitialSavedState(state: Fragment.SavedState?) {
        super.setInitialSavedState(state)
        if (debugEnabled) Logger.v3.d(TAG, "【${getPageName() ?: javaClass.simpleName}】setInitialSavedState")
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        // initViews assigns layoutManager, adapter, refreshHeader, loadMoreView and refreshList,
        // and onViewCreated reads all of them, so they must exist before it runs.
        return initViews()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshList.refreshLayout.run {
            setRefreshHeader(this@BaseListFragment.refreshHeader)
            setOnRefreshListener { load(Loadable.From.PULL_DOWN) }
        }
        // Refresh and load-more stay off until a load result reaches showStateViewContent or
        // showStateViewEmpty, which re-enable them according to isSupportRefresh and
        // isSupportLoadMore.
        setEnableRefresh(false)

        refreshList.listLayout.run {
            onLoadMore { load(Loadable.From.PULL_UP) }
            // addFooterItem reads loadMoreView, which is assigned in initViews.
            addFooterItem(this)
        }
        setEnableLoadMore(false)

        initStateView(refreshList.listWrapper, refreshList.listLayout, false)

        refreshList.listLayout.run {
            layoutManager = this@BaseListFragment.layoutManager
            setAdapter(this@BaseListFragment.adapter)
            itemAnimator = null
        }

        // Example: after process recreation the Bundle is non-null, so the page asks for
        // PAGE_CACHE with that Bundle as params. On a fresh start with needNetCache true it asks
        // for NET_CACHE, and PAGE_CREATE follows in onResume.
        if (savedInstanceState != null) {
            load(Loadable.From.PAGE_CACHE, savedInstanceState)
        } else if (needNetCache) {
            load(Loadable.From.NET_CACHE)
        } else {
            load(Loadable.From.PAGE_CREATE)
        }

        // Without a LiveData no result is ever handled, so state views and list binding never
        // change after the initial load call.
        val liveData = dataResultLiveData ?: return

        liveData.observe(viewLifecycleOwner, ::onDataResultChanged)
    }

    override fun onResume() {
        super.onResume()
        // Issues the deferred real load once. Clearing the flag keeps later resumes from
        // reloading.
        if (needNetCache) {
            load(Loadable.From.PAGE_CREATE)
            needNetCache = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存第一个可见 item 的 position 和 top
        if (this::refreshList.isInitialized) {
            refreshList.listLayout.run {
                // With no children nothing is saved. restoreScrollPosition then reads the default
                // 0 for both keys, so it scrolls to position 0.
                if (childCount > 0) {
                    val child = getChildAt(0)
                    val holder = getChildViewHolder(child)
                    outState.run {
                        putInt(BUNDLE_KEY_SCROLL_CHILD_TOP, child.top)
                        putInt(BUNDLE_KEY_SCROLL_CHILD_POS, holder.absoluteAdapterPosition)
                    }
                }
            }
        }
    }

    /**
     * 判断是否需要 NET_CACHE 缓存
     *
     * 影响 PAGE_CACHE 结果的处理
     *
     */
    protected open fun shouldUseNetCache(): Boolean = true

    /**
     * 是否屏蔽该来源的加载
     *
     * @param from 加载来源
     *
     * @return - true 屏蔽 from 来源的加载请求
     * - false 不屏蔽 from 来源的加载请求
     *
     */
    open fun isShieldLoadFrom(from: Loadable.From): Boolean = from == Loadable.From.NET_CACHE

    /**
     * 加载列表数据
     *
     * @param from 加载来源
     *
     * @param params 页面参数
     *
     */
    @CallSuper
    open fun load(from: Loadable.From, params: Bundle? = null) {
        if (debugEnabled) {
            Logger.v3.i(
                TAG,
                "【${getPageName() ?: javaClass.simpleName}】执行数据加载，来源：$from，bundle：$params，loader：$dataLoader"
            )
        }

        // By default NET_CACHE is shielded, so the NET_CACHE requests from startup and from the
        // PAGE_CACHE failure fallback are dropped. The page is then filled only by a PAGE_CREATE
        // load.
        if (isShieldLoadFrom(from)) {
            Logger.v3.e(
                TAG,
                "【${getPageName() ?: javaClass.simpleName}】屏蔽了来源为 $from 的加载请求，如需放开，需要重写 ${javaClass.simpleName}#isShieldLoadFrom 函数"
            )
            return
        }

        // A null dataLoader makes load a no-op. The work runs on IO in the fragment's
        // lifecycleScope, so it is cancelled when the fragment is destroyed.
        dataLoader?.run {
            lifecycleScope.launch(Dispatchers.IO) { load(from, params) }
        }
    }

    /**
     * 数据结果变化时的回调，当 dataResultLiveData 数据返回时触发
     *
     * @param result 最新的数据
     *
     */
    @CallSuper
    open fun onDataResultChanged(result: DataResult<Data>) {
        if (debugEnabled) {
            Logger.v3.i(TAG, "【${getPageName() ?: javaClass.simpleName}】页面数据发生变化，最新数据为：$result")
        }
        val from = result.from
        when (result) {
            is DataResult.Loading -> {
                // 由于执行了 load 函数，这时列表页面可能在加载中
                if (isPageEmpty()) {
                    showStateViewLoading()
                } else {
                    if (from.isRefresh || from.isCache) {
                        showRefreshView()
                    } else if (from.isLoadMore) {
                        showLoadingView()
                    }
                }
            }

            is DataResult.Failure -> {
                // A failed PAGE_CACHE restore shows no error. It falls through to NET_CACHE or
                // PAGE_CREATE, exactly as startup without a Bundle would.
                if (from == Loadable.From.PAGE_CACHE) {
                    if (needNetCache) {
                        load(Loadable.From.NET_CACHE)
                    } else {
                        load(Loadable.From.PAGE_CREATE)
                    }
                } else {
                    if (debugEnabled) {
                        Logger.v3.e(
                            TAG,
                            "【${getPageName() ?: javaClass.simpleName}】code：${result.code}，msg：${result.msg}",
                            result.e
                        )
                    }
                    showLoadResult(from, false)
                }
            }

            is DataResult.Success -> {
                // notifyListBindData is a suspend function marked MainThread, so Success is
                // handled in a Main coroutine. The mutex serializes binding when results arrive
                // back to back; the state updates after it run outside the lock.
                lifecycleScope.launch(Dispatchers.Main) {
                    // Unchecked cast: a result whose data is not really Data fails inside
                    // notifyListBindData, not here.
                    mutex.withLock { notifyListBindData(result.data as Data) }
                    if (from == Loadable.From.PAGE_CACHE) {
                        savedState?.run { restoreScrollPosition(this) }
                        // Clearing the flag stops onResume from issuing PAGE_CREATE, but only if
                        // this Success arrives before onResume runs.
                        needNetCache = false
                    }
                    showLoadResult(from, true)
                    // Passes the result's hasMore to the list layout and picks the matching footer
                    // state below.
                    refreshList.listLayout.hasMore = result.hasMore
                    if (result.hasMore) showHasMoreView() else showNoMoreView()
                }
            }
        }
    }

    override fun stateViewOnRetryClick() {
        if (debugEnabled) Logger.v3.i(TAG, "【${getPageName() ?: javaClass.simpleName}】错误页面点击，将触发数据加载")
        super.stateViewOnRetryClick()
        // The retry click reloads with its own source, EMPTY_ERROR_CLICK, so loaders and
        // isShieldLoadFrom can tell it apart.
        load(Loadable.From.EMPTY_ERROR_CLICK)
    }

    @CallSuper
    override fun showStateViewLoading() {
        super.showStateViewLoading()
        // While the full-screen loading state shows, both gestures are blocked so no second load
        // starts.
        setEnableRefresh(false)
        setEnableLoadMore(false)
        if (debugEnabled) Logger.v3.i(TAG, "【${getPageName() ?: javaClass.simpleName}】显示加载中")
    }

    @CallSuper
    override fun showStateViewContent() {
        super.showStateViewContent()
        setEnableRefresh(isSupportRefresh())
        setEnableLoadMore(isSupportLoadMore())
        if (debugEnabled) Logger.v3.i(TAG, "【${getPageName() ?: javaClass.simpleName}】显示列表页面")
    }

    @CallSuper
    override fun showStateViewEmpty() {
        super.showStateViewEmpty()
        setEnableRefresh(isSupportRefresh())
        // An empty list offers nothing to page after, so only pull-down refresh may be re-enabled.
        setEnableLoadMore(false)
        if (debugEnabled) Logger.v3.i(TAG, "【${getPageName() ?: javaClass.simpleName}】显示空页面")
    }

    @CallSuper
    override fun showStateViewRetry() {
        super.showStateViewRetry()
        // The retry page is left only through stateViewOnRetryClick, so both gestures stay off.
        setEnableRefresh(false)
        setEnableLoadMore(false)
        if (debugEnabled) Logger.v3.i(TAG, "【${getPageName() ?: javaClass.simpleName}】显示错误页面")
    }

    /**
     * 列表页是否为空
     *
     */
    open fun isPageEmpty(): Boolean = refreshList.listLayout.bodyCount == 0

    /**
     * 隐藏列表布局
     */
    open fun hideListLayout() {
        refreshList.listLayout.isVisible = false
    }

    /**
     * 展示列表布局
     */
    open fun showListLayout() {
        refreshList.listLayout.isVisible = true
    }

    /**
     * 设置是否支持下拉刷新
     *
     * @param enable 是否支持下拉刷新
     *
     */
    open fun setEnableRefresh(enable: Boolean) {
        refreshList.refreshLayout.setEnableRefresh(enable)
    }

    /**
     * 是否支持下拉刷新
     */
    open fun isSupportRefresh(): Boolean = true

    /**
     * 设置是否支持上拉加载更多
     *
     * @param enable 是否支持上拉加载更多
     *
     */
    open fun setEnableLoadMore(enable: Boolean) {
        refreshList.listLayout.loadMoreEnable = enable
    }

    /**
     * 是否支持上拉加载更多
     */
    open fun isSupportLoadMore(): Boolean = true

    /**
     * 加载结束后，展示加载结果
     *
     * @param from 加载来源
     *
     * @param success 是否加载成功
     *
     */
    @CallSuper
    protected open fun showLoadResult(from: Loadable.From, success: Boolean) {
        // 显示页面
        if (isPageEmpty()) {
            // An empty page after a failed load that is not a refresh leaves the current state
            // view unchanged. A failed refresh shows the retry page.
            if (success) {
                showStateViewEmpty()
            } else if (from.isRefresh) {
                showStateViewRetry()
            }
        } else {
            showStateViewContent()
        }

        // 停止刷新或加载更多，并显示提示
        if (from.isRefresh) {
            finishRefresh(success)
            // A refresh that fails while content exists keeps the content and calls the
            // tipRefreshFail hook instead of showing the retry page.
            if (!isPageEmpty() && !success) tipRefreshFail()
        } else if (from.isLoadMore) {
            finishLoadMore()
            // A failed load-more turns the footer into its error view, whose click is wired in
            // addFooterItem.
            if (!success) showLoadMoreErrorView()
        }
    }

    @CallSuper
    open fun showLoadMoreErrorView() {
        loadMoreView?.onError()
    }

    @CallSuper
    open fun showHasMoreView() {
        loadMoreView?.onLoading()
    }

    @CallSuper
    open fun showNoMoreView() {
        loadMoreView?.onNoMore()
    }

    /**
     * 停止上拉加载更多
     */
    private fun finishLoadMore() {
        refreshList.listLayout.finishLoadMore()
    }

    /**
     * 停止下拉刷新
     *
     * @param success 是否下拉刷新成功
     *
     */
    private fun finishRefresh(success: Boolean) {
        refreshList.refreshLayout.finishRefresh(success)
    }

    /**
     * 当前的刷新请求失败时，处理提示
     */
    open fun tipRefreshFail() {}

    /**
     * 数据加载成功时显示数据
     */
    @MainThread
    abstract suspend fun notifyListBindData(data: Data)

    /**
     * @return 数据加载类
     */
    abstract val dataLoader: Loadable?

    /**
     * 数据加载结果的 LiveData
     */
    abstract val dataResultLiveData: LiveData<DataResult<Data>>?

    /**
     * 加载更多时显示加载中
     */
    open fun showLoadingView() {
        // An empty page means there is nothing to append to, so the full loading state is used
        // instead of the footer.
        if (isPageEmpty()) {
            showStateViewLoading()
        } else {
            showHasMoreView()
        }
    }

    /**
     * 下拉刷新时显示刷新中
     */
    open fun showRefreshView() {
        if (isPageEmpty()) {
            showStateViewLoading()
        } else {
            // Plays only the header animation, so no new refresh callback fires and no second load
            // starts.
            refreshList.refreshLayout.autoRefreshAnimationOnly()
        }
    }

    /**
     * 创建列表页面视图
     */
    protected fun initViews(): ListPageLayout {
        // requireActivity throws if the fragment is not attached, so initViews may only run while
        // it is attached.
        val context = requireActivity()

        layoutManager = createLayoutManager(context)
        adapter = createAdapter(context)

        refreshHeader = createRefreshHeader(context)

        loadMoreView = createLoadMoreView(context)

        refreshList = createRefreshList(requireActivity())

        // The hook runs after every factory has run, so an override can rely on refreshList and
        // the other members being set.
        onAdapterReady(adapter)

        return refreshList
    }

    /**
     * 布局管理器，子类可根据需要重写
     */
    protected open fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * 适配器，子类可重写
     */
    protected open fun createAdapter(context: Context): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        return MultiTypeAdapter()
    }

    /**
     * 刷新头部，子类可根据需要重写
     */
    protected open fun createRefreshHeader(context: Context): Loadable2 {
        return LoadingHeaderView(context)
    }

    /**
     * 加载更多，子类可重写
     */
    protected open fun createLoadMoreView(context: Context): StateTipView? {
        return LoadMoreView(context)
    }

    /**
     * 列表页面的主布局，子类可根据需要重写
     */
    protected open fun createRefreshList(context: Context): ListPageLayout {
        return ListPageLayout(context)
    }

    /**
     * Adapter 准备好时触发，子类可重写
     */
    protected open fun onAdapterReady(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {}

    /**
     * 上一次的滚动位置定位，子类可重写
     */
    @CallSuper
    protected open fun restoreScrollPosition(bundle: Bundle) {
        // Reads the list layout's own manager rather than the field. A manager that is not a
        // LinearLayoutManager skips restoration.
        val lm = refreshList.listLayout.run { layoutManager } ?: return

        if (lm is LinearLayoutManager) {
            // The saved child.top counts from the view edge, while this offset is taken from the
            // top padding. Example: top 40 with paddingTop 16 gives offset 24.
            lm.scrollToPositionWithOffset(
                bundle.getInt(BUNDLE_KEY_SCROLL_CHILD_POS),
                bundle.getInt(BUNDLE_KEY_SCROLL_CHILD_TOP) - refreshList.listLayout.paddingTop,
            )
        }
    }

    /**
     * 初始化列表尾视图，子类可重写
     *
     * @param listLayout 列表布局
     *
     */
    open fun addFooterItem(listLayout: ListLayout) {
        // When createLoadMoreView returns null, no header, footer or error-click handler is added.
        val loadMoreView = loadMoreView ?: return
        // 添加一个空白的头部布局
        refreshList.listLayout.addHeaderView(View(context))
        listLayout.addFooterView(loadMoreView.getView())
        // Tapping the footer error retries with the LOAD_ERROR_CLICK source.
        loadMoreView.onErrorClick { load(Loadable.From.LOAD_ERROR_CLICK) }
    }

    companion object {
        private const val TAG = "Base_ListFragment"

        /**
         * Evaluated once when the companion is first used, so a later change of the debug setting
         * is not picked up.
         */
        private val debugEnabled = AppInfo.instance.debugWithLog()

        /**
         * 保存第一个子项相对于 UP 边缘的偏移量
         */
        private const val BUNDLE_KEY_SCROLL_CHILD_TOP = "_cache_list_first_child_top"

        /**
         * 保存第一个子项的位置
         */
        private const val BUNDLE_KEY_SCROLL_CHILD_POS = "_cache_list_first_child_pos"
    }
}
