/*
 * Drives a ViewPager2 page from an asynchronous loader. Lifecycle callbacks start loads tagged
 * with a source, results arrive through the observed LiveData, and each result switches the state
 * view between loading, retry, empty and content. On view creation, a saved-state bundle starts a
 * PAGE_CACHE load. Otherwise firstLoadPending picks NET_CACHE or PAGE_CREATE, and the first
 * onResume issues one PAGE_CREATE load and clears the flag. Successful data is bound on the main
 * dispatcher under a mutex before emptiness is checked.
 */
package app.pager.async

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import app.common.view.AppInfo
import com.torbedor.base.api.LoadResult as DataResult
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import log.Logger

/**
 * 异步 [ViewPager2] 的页面
 */
abstract class AsyncViewPagerFragment<Data> : BaseViewPagerFragment() {

    companion object {
        /**
         * Read once for the class, and when false every log call in this class is skipped.
         */
        private val debugEnabled = AppInfo.instance.debugWithLog()
    }

    //
    // load
    //

    private val loadMutex = Mutex()
    /**
     * Stays true until the first onResume, and onViewCreated runs before that. So both the first
     * view creation and a failed PAGE_CACHE restore before that resume pick NET_CACHE rather than
     * PAGE_CREATE.
     */
    private var firstLoadPending = defaultFirstLoadPending()

    /** Page bind data */
    abstract suspend fun notifyPageBindData(data: Data)

    /** Data load result changed observe */
    abstract val dataResultLiveData: LiveData<DataResult<Data>>?

    /** Data loader */
    abstract val dataLoader: Loadable?

    /** Is shield */
    open fun isShieldLoadFrom(from: Loadable.From): Boolean {
        // By default NET_CACHE requests are dropped, so the NET_CACHE loads chosen while
        // firstLoadPending is true do nothing unless a subclass overrides this.
        return from == Loadable.From.NET_CACHE
    }

    /** Is page view empty */
    open fun isPageEmpty(): Boolean {
        // Used after binding to choose between empty and content, and to keep the retry view
        // hidden while pages exist.
        return viewPagerAdapter.itemCount == 0
    }

    /** Start load */
    open fun load(from: Loadable.From, bundle: Bundle? = null) {
        if (debugEnabled) {
            Logger.instance.i(
                "Base_ViewPagerFragment",
                "【${getPageName() ?: this.javaClass.simpleName}】执行数据加载，来源：$from，bundle：$bundle，loader：$dataLoader"
            )
        }
        // The shield check comes before the loader is touched, so a shielded source launches no
        // coroutine at all.
        if (isShieldLoadFrom(from)) {
            if (debugEnabled) {
                Logger.instance.e(
                    "Base_ViewPagerFragment",
                    "【${getPageName() ?: this.javaClass.simpleName}】屏蔽了来源为 $from 的加载请求，如需放开，需要重写 ${this.javaClass.simpleName}#isShieldLoadFrom 函数"
                )
            }
            return
        }
        // A null loader makes the request a silent no-op. Otherwise the loader runs on the IO
        // dispatcher in the fragment's lifecycleScope, so the load is cancelled when the fragment
        // is destroyed.
        dataLoader?.run {
            lifecycleScope.launch(Dispatchers.IO) {
                this@run.load(from, bundle)
            }
        }
    }

    /** Data load result block */
    protected open fun onDataResultChanged(result: DataResult<Data>) {
        if (debugEnabled) {
            Logger.instance.i(
                "Base_ViewPagerFragment",
                "【${getPageName() ?: this.javaClass.simpleName}】页面数据发生变化，最新数据为：$result"
            )
        }
        when (result) {
            is DataResult.Loading -> {
                showStateViewLoading()
            }
            is DataResult.Failure -> {
                // A failed restore from saved state is not shown as an error. It falls back to a
                // fresh load, NET_CACHE before the first resume and PAGE_CREATE after it.
                if (result.from == Loadable.From.PAGE_CACHE) {
                    if (firstLoadPending) {
                        load(from = Loadable.From.NET_CACHE)
                    } else {
                        load(from = Loadable.From.PAGE_CREATE)
                    }
                } else {
                    if (debugEnabled) {
                        Logger.instance.e(
                            "Base_ViewPagerFragment",
                            "【${getPageName() ?: this.javaClass.simpleName}】code：${result.code}，msg：${result.msg}",
                            result.e
                        )
                    }
                    // Shows retry only when no pages exist, through this class's override of
                    // showStateViewRetry.
                    showStateViewRetry()
                }
            }
            is DataResult.Success -> {
                // The mutex makes successive Success results bind one after another even when
                // notifyPageBindData suspends. Emptiness is checked after binding, so it reflects
                // the new item count.
                lifecycleScope.launch(Dispatchers.Main) {
                    loadMutex.withLock {
                        notifyPageBindData(result.data as Data)
                    }
                    if (isPageEmpty()) {
                        showStateViewEmpty()
                    } else {
                        showStateViewContent()
                    }
                }
            }
        }
    }

    /** 第一次加载是否暂停 */
    protected open fun defaultFirstLoadPending(): Boolean = true

    override fun onResume() {
        super.onResume()
        // The flag is cleared after the load call, so this PAGE_CREATE load happens only on the
        // first resume.
        if (firstLoadPending) {
            //第一次进入界面，从来源为 PAGE_CREATE 处开始加载数据
            load(from = Loadable.From.PAGE_CREATE)
            firstLoadPending = false
        }
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        //初始化 stateView
        initStateView(viewPager, null, isStateViewEnabled())
        //是否有缓存
        if (savedInstanceState != null) {
            // The saved bundle is handed to the loader as the source of the PAGE_CACHE load.
            load(from = Loadable.From.PAGE_CACHE, bundle = savedInstanceState)
        } else {
            if (firstLoadPending) {
                //第一次进来 Fragment，从来源为 NET_CACHE 处开始加载
                load(from = Loadable.From.NET_CACHE)
            } else {
                //从来源为 PAGE_CREATE 处开始加载数据
                load(from = Loadable.From.PAGE_CREATE)
            }
        }
        //收到数据加载情况回调
        dataResultLiveData?.observe(viewLifecycleOwner) {
            // The observer is tied to the view lifecycle, so results stop arriving once the view
            // is destroyed.
            onDataResultChanged(it)
        }
    }

    //
    // page state view
    //

    override fun showStateViewRetry() {
        // When pages are already shown, a failed load leaves the existing content visible instead
        // of the retry view.
        if (isPageEmpty()) {
            super.showStateViewRetry()
        }
    }

    /**
     * After the base class handles the click, a load with source EMPTY_ERROR_CLICK is issued.
     */
    override fun stateViewOnRetryClick() {
        if (debugEnabled) {
            Logger.instance.i("Base_ViewPagerFragment", "【${getPageName() ?: this.javaClass.simpleName}】错误页面点击，将触发数据加载")
        }
        super.stateViewOnRetryClick()
        // 加载数据
        load(Loadable.From.EMPTY_ERROR_CLICK)
    }

    /**
     * Passed to initStateView when the view is created.
     */
    protected open fun isStateViewEnabled(): Boolean = true
}
