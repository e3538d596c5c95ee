/*
 * Shows one of five wallet history lists, picked by the RecordBean passed as an argument, and
 * tracks which rows are seen. On page creation, load first binds any list cached in WalletStore
 * and then asks the view model to fetch the same kind of history. Results come from the view
 * model's LiveData matching the record type. notifyListBindData computes a DiffUtil diff off the
 * main thread, matching rows by orderId, then applies it on the main thread. Exposure events fire
 * at most once per row unless forced; pausing, or binding while not resumed, sets pendingExpose so
 * the next resume clears the flags and checks exposure again.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.wallet.impl.model.RecordBean
import com.torbedor.valrovel.wallet.impl.viewmodel.RechargeHistoryViewModel
import app.exposure.ExposeHelper
import app.exposure.PageResume as ExposedSource
import app.exposure.ExposeTrack as TrackView
import app.exposure.getContentEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listpage.BaseListFragment
import log.Logger
import org.json.JSONObject
import app.purchase.adapter.GiftRecordAdapter
import app.points.RechargeHistoryItem
import com.drakeet.multitype.MultiTypeAdapter as MultiItemAdapter
import res.StringRes
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent
import wallet.WalletStore

class RechargeHistoryFragment : BaseListFragment<List<RechargeHistoryItem>>() {

    /**
     * Read from arguments on every access under "param_key", the key newInstance writes; with no
     * such argument the cast to the non-null RecordBean throws.
     */
    private val recordBean
        get() = arguments?.getSerializable("param_key") as RecordBean

    private val viewModel by viewModels<RechargeHistoryViewModel>()

    /**
     * Lazy, so the LiveData is chosen once, on first read, from the record type in the arguments.
     */
    private val resultLiveDataDelegate by lazy {
        when (recordBean) {
            RecordBean.ACQUIRED_COINS -> viewModel.coinsResultLiveData
            RecordBean.ACQUIRED_BONUS -> viewModel.bonusResultLiveData
            RecordBean.EXPIRED_BONUS -> viewModel.expiredResultLiveData
            RecordBean.ACQUIRED_POINTS -> viewModel.pointsResultLiveData
            RecordBean.EXPIRED_POINTS -> viewModel.expiredPointsResultLiveData
            else -> viewModel.coinsResultLiveData
        }
    }

    override val dataResultLiveData: LiveData<LoadResult<List<RechargeHistoryItem>>>
        get() = resultLiveDataDelegate

    override val dataLoader: Loadable?
        get() = null

    /**
     * The row binder is only registered when the adapter is a MultiTypeAdapter. It receives the
     * record type, the view model's click tracker and viewExposedListener, which it calls back
     * with a row view and the exposure source.
     */
    override fun onAdapterReady(adapter: RecyclerView.Adapter<*>) {
        super.onAdapterReady(adapter)
        (adapter as? MultiItemAdapter)?.register(RechargeHistoryItem::class.java, GiftRecordAdapter(recordBean, viewModel::clickEventTrack, ::viewExposedListener))
    }

    override fun initStateView(view: View, stateView: View?, isDialog: Boolean) {
        super.initStateView(view, stateView, isDialog)
        // Uses a record-specific message in place of the default empty-state text.
        this.stateView?.setEmptyText(getString(StringRes.EMPTY_RECORD))
    }

    /**
     * Each record type follows the same two steps. On PAGE_CREATE, the cached WalletStore list is
     * bound first, with null treated as empty, which notifyListBindData then ignores. After that,
     * the matching view model fetch runs for every from value. For example, ACQUIRED_BONUS at page
     * creation shows WalletStore.acquiredBonus, then calls getBonusHistory(PAGE_CREATE).
     */
    override fun load(from: Loadable.From, extraArgs: Bundle?) {
        when (recordBean) {
            RecordBean.ACQUIRED_COINS -> {
                if (from == Loadable.From.PAGE_CREATE) {
                    lifecycleScope.launch {
                        notifyListBindData(WalletStore.acquiredCoins ?: emptyList())
                    }
                }
                viewModel.getCoinsHistory(from)
            }

            RecordBean.ACQUIRED_BONUS -> {
                if (from == Loadable.From.PAGE_CREATE) {
                    lifecycleScope.launch {
                        notifyListBindData(WalletStore.acquiredBonus ?: emptyList())
                    }
                }
                viewModel.getBonusHistory(from)
            }
            RecordBean.EXPIRED_BONUS -> {
                if (from == Loadable.From.PAGE_CREATE) {
                    lifecycleScope.launch {
                        notifyListBindData(WalletStore.expiredBonus ?: emptyList())
                    }
                }
                viewModel.getExpiredHistory(from)
            }
            RecordBean.ACQUIRED_POINTS -> {
                if (from == Loadable.From.PAGE_CREATE) {
                    lifecycleScope.launch {
                        notifyListBindData(WalletStore.acquiredPoints ?: emptyList())
                    }
                }
                viewModel.getPointsHistory(from)
            }
            RecordBean.EXPIRED_POINTS -> {
                if (from == Loadable.From.PAGE_CREATE) {
                    lifecycleScope.launch {
                        notifyListBindData(WalletStore.expiredPoints ?: emptyList())
                    }
                }
                viewModel.getPointsExpiredHistory(from)
            }
            else -> {}
        }
    }

    /**
     * Compares the adapter's current items, which may be null or hold other types, with the
     * incoming list. Both checks compare only orderId, so a row that keeps its orderId but changes
     * other fields is not reported as changed. An old item that is not a RechargeHistoryItem never
     * matches.
     */
    class HistoryDiffCallback(
        private val oldList: List<Any>?,
        private val newList: List<RechargeHistoryItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // getOrNull and the null check make a missing old list or position count as no match;
            // a null old list has size 0.
            val oldItem = oldList?.getOrNull(oldItemPosition) ?: return false
            val newItem = newList.getOrNull(newItemPosition)

            return oldItem is RechargeHistoryItem && newItem?.orderId == oldItem.orderId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition) ?: return false
            val newItem = newList.getOrNull(newItemPosition)

            return oldItem is RechargeHistoryItem && newItem?.orderId == oldItem.orderId
        }
    }

    // Set while paused or when data is bound off-screen; exposure is re-checked on the next resume.
    private var pendingExpose: Boolean = false

    override fun onPause() {
        super.onPause()
        // Marks exposure for a recheck, because rows may scroll or change while the page is
        // hidden.
        pendingExpose = true
    }

    override fun onResume() {
        super.onResume()
        // Posted to the view's queue so the check runs after the resumed view has been laid out.
        view?.post {
            if (pendingExpose) {
                pendingExpose = false
                lifecycleScope.launch {
                    val adapter = adapter as? MultiItemAdapter ?: return@launch
                    (adapter.items as List<RechargeHistoryItem>).forEach { item -> item.isExposed = false }
                    notifyListBindData(adapter.items as List<RechargeHistoryItem>)
                }
                // A freshly generated page-resume source is passed to the list's helper as the
                // cause of this check.
                ExposeHelper.getExposeHelper(refreshList.listLayout)?.checkExpose(ExposedSource.generateRandomPageResume())
            }
        }
    }

    override suspend fun notifyListBindData(newList: List<RechargeHistoryItem>) {
        // An empty list returns at once, so it never clears rows already shown.
        if (newList.isEmpty()) return
        val finalAdapter = adapter as? MultiItemAdapter ?: return
        // Only the diff calculation runs on IO; dispatching updates and replacing items must
        // happen on Main, where the adapter lives.
        val diffResult = withContext(Dispatchers.IO) {
            DiffUtil.calculateDiff(HistoryDiffCallback(finalAdapter.items, newList))
        }
        withContext(Dispatchers.Main) {
            diffResult.dispatchUpdatesTo(finalAdapter)
            finalAdapter.items = newList

            // Data bound while not resumed can't be exposed yet, so exposure is deferred to the
            // next onResume.
            if (!isResumed) {
                pendingExpose = true
            }
        }
    }

    /**
     * A row is tracked only if the page is resumed, the row's visible rect has nonzero width and
     * height, and that rect intersects the list's visible rect. For example, a row still 0 px high
     * returns before any event.
     */
    private fun viewExposedListener(view: View, visibleHandleInfo: ExposedSource) {
        Logger.d("RechargeHistoryFragment", "$this 触发曝光来源：$visibleHandleInfo")
        if (!isResumed) {
            return
        }

        val pageVisibleRegion = ExposeHelper.getExpose(refreshList.listLayout).visibleRect

        val exposeState = ExposeHelper.getExpose(view)
        exposeState.updateExposeRectIfDirty()

        val viewVisibleRegion = exposeState.visibleRect
        if (viewVisibleRegion.width() == 0 || viewVisibleRegion.height() == 0) {
            Logger.d("RechargeHistoryFragment", "View 未测量完成，不产生曝光")
            return
        }
        val result = Rect.intersects(pageVisibleRegion, viewVisibleRegion)
        if (!result) {
            Logger.d("RechargeHistoryFragment", "页面和View显示区域不相交，不产生曝光")
            return
        }

        // A forced source skips the once-only check, so an already exposed row reports again.
        if (!visibleHandleInfo.isForce) {
            val trackView = TrackView.getUiTrack(view)
            val isTrackableExposed = trackView?.trackable?.isExposed ?: false
            if (isTrackableExposed) {
                return
            }
        }

        Logger.d("RechargeHistoryFragment", "$this 曝光打点：$visibleHandleInfo")
        val event = "wallet".getContentEvent
        val params = JSONObject()
        // The position parameter names the record type. Any other RecordBean value returns here
        // without sending an event.
        when (recordBean) {
            RecordBean.ACQUIRED_COINS -> {
                params.putIfAbsent("position", "coins_acquired")
                params.putIfAbsent("item_type", "充值记录")
            }

            RecordBean.ACQUIRED_BONUS -> {
                params.putIfAbsent("position", "bonus_acquired")
                params.putIfAbsent("item_type", "充值记录")
            }

            RecordBean.EXPIRED_BONUS -> {
                params.putIfAbsent("position", "bonus_expired")
                params.putIfAbsent("item_type", "过期纪录")
            }

            RecordBean.ACQUIRED_POINTS -> {
                params.putIfAbsent("position", "points_acquired")
                params.putIfAbsent("item_type", "充值记录")
            }

            RecordBean.EXPIRED_POINTS -> {
                params.putIfAbsent("position", "points_expired")
                params.putIfAbsent("item_type", "过期纪录")
            }
            else -> {
                return
            }
        }
        view.doTrackEvent(event, params)
        // Flags the row as exposed after the event, so later non-forced callbacks stop at the
        // check above.
        TrackView.getUiTrack(view)?.trackable?.isExposed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ExposeHelper is built for the list layout but not stored in a field; onResume looks
        // up a helper for the same layout through getExposeHelper.
        refreshList.listLayout.useScrollEventToMonitorLoadMore()
        ExposeHelper(refreshList.listLayout)
        title = getString(resource.R.string.recharge_history_title)
    }

    /**
     * Network caching is turned off for this list.
     */
    override fun shouldUseNetCache(): Boolean {
        return false
    }

    /**
     * Returns false for every track event this fragment is offered.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, obj: JSONObject?): Boolean {
        return false
    }

    /**
     * Refresh is not supported for this list.
     */
    override fun isSupportRefresh(): Boolean {
        return false
    }

    companion object {
        /**
         * Stores the type under "param_key", the same key the recordBean property reads back.
         */
        fun newInstance(type: RecordBean): RechargeHistoryFragment {
            val fragment = RechargeHistoryFragment()
            val bundle = Bundle()
            bundle.putSerializable("param_key", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
