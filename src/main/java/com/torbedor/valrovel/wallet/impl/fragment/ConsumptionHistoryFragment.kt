/*
 * Shows one user's consumption history for one kind of balance (coins, bonus or points), chosen by
 * the RecordBean argument, as a list driven by BaseListFragment. load binds the list cached in
 * WalletStore when the page is created, then asks the view model to fetch, and results come back
 * through the LiveData that matches the kind. notifyListBindData carries each row's isExposed flag
 * across updates, diffs on IO by orderId and applies the diff on Main. Rows report exposure
 * through viewExposedListener, and pendingExpose, set on pause or when data lands while not
 * resumed, makes the next resume clear the flags and check exposure again.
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
import app.exposure.ExposeHelper
import app.exposure.ExposeTrack
import app.exposure.PageResume as ExposedSource
import app.exposure.getGetContentEvent
import app.listpage.BaseListFragment
import app.points.ConsumptionHistoryItem
import app.purchase.adapter.RecordAdapter
import resource.StringRes2
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.wallet.impl.model.RecordBean
import com.torbedor.valrovel.wallet.impl.viewmodel.ConsumptionHistoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import log.Logger
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent
import wallet.WalletStore
import com.drakeet.multitype.MultiTypeAdapter

class ConsumptionHistoryFragment : BaseListFragment<List<ConsumptionHistoryItem>>() {
    private val viewModelDelegate = viewModels<ConsumptionHistoryViewModel>()
    /**
     * Runs on first access to dataResultLiveData, so the kind read at that moment fixes the stream
     * for the fragment's life; any kind not listed falls back to the coins stream.
     */
    private val resultLiveDataDelegate = lazy {
        when (getRecordBean()) {
            RecordBean.USED_COINS -> {
                getViewModel().getCoinsDataResultLiveData()
            }

            RecordBean.USED_BONUS -> {
                getViewModel().getBonusDataResultLiveData()
            }

            RecordBean.USED_POINTS -> {
                getViewModel().getPointsDataResultLiveData()
            }

            else -> {
                getViewModel().getCoinsDataResultLiveData()
            }
        }
    }

    private var loader: Loadable? = null
    private fun getRecordBean(): RecordBean {
        // Reads the kind that newInstance stores under the same key, so both must keep using
        // "param_key".
        return arguments?.getSerializable("param_key") as RecordBean
    }

    private fun getViewModel(): ConsumptionHistoryViewModel {
        return viewModelDelegate.value
    }

    companion object Factory {

        /**
         * Puts the kind into the arguments bundle, where getRecordBean and the lazy LiveData
         * choice read it later.
         */
        fun newInstance(
            type: RecordBean
        ): ConsumptionHistoryFragment {
            val fragment = ConsumptionHistoryFragment()
            val arguments = Bundle().apply {
                putSerializable("param_key", type)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Each row adapter gets the view model's clickEventTrack for clicks and viewExposedListener
     * for exposure checks.
     */
    override fun onAdapterReady(adapter: RecyclerView.Adapter<*>) {
        // Rows are only registered when the adapter is an MultiTypeAdapter. Any other adapter gets no
        // ConsumptionHistoryItem binding.
        super.onAdapterReady(adapter)
        (adapter as? MultiTypeAdapter)?.register(
            ConsumptionHistoryItem::class.java,
            RecordAdapter(
                (getRecordBean()),
                getViewModel()::clickEventTrack,
                ::viewExposedListener
            )
        )
    }

    override val dataLoader: Loadable? get() {
        return loader
    }

    override val dataResultLiveData: LiveData<LoadResult<List<ConsumptionHistoryItem>>> get() {
        return resultLiveDataDelegate.value
    }

    override fun shouldUseNetCache(): Boolean {
        return false
    }

    override fun initStateView(view: View, viewGroup: View?, mIsNightMode: Boolean) {
        super.initStateView(view, viewGroup, mIsNightMode)
        stateView?.setEmptyText(getString(StringRes2.empty_record))
    }

    override fun load(
        from: Loadable.From, args: Bundle?
    ) {
        // When from is PAGE_CREATE, the WalletStore list for the kind is bound at once in a
        // coroutine while the view model request starts alongside it; other origins only request.
        // A null store list becomes an empty list, which notifyListBindData ignores.
        when (getRecordBean()) {
            RecordBean.USED_COINS -> {
                if (from == Loadable.From.PAGE_CREATE) {
                    lifecycleScope.launch {
                        notifyListBindData(WalletStore.instance.usedCoins ?: emptyList())
                    }
                }
                getViewModel().getCoinsConsumptionHistory(from)
            }

            RecordBean.USED_BONUS -> {
                if (from == Loadable.From.PAGE_CREATE) {
                    lifecycleScope.launch {
                        notifyListBindData(WalletStore.instance.usedBonus ?: emptyList())
                    }
                }
                getViewModel().getBonusConsumptionHistory(from)
            }

            RecordBean.USED_POINTS -> {
                if (from == Loadable.From.PAGE_CREATE) {
                    lifecycleScope.launch {
                        notifyListBindData(WalletStore.instance.usedPoints ?: emptyList())
                    }
                }
                getViewModel().getPointsConsumptionHistory(from)
            }

            else -> {}
        }
    }

    override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
        // 阻止上报
        return false
    }

    /**
     * Set by onPause and by notifyListBindData when not resumed; refreshExposeOnResume consumes it
     * once.
     */
    @Suppress("PropertyName")
    internal var pendingExpose = false

    override fun onPause() {
        super.onPause()
        pendingExpose = true
    }

    override fun onResume() {
        super.onResume()
        // Posted to the view's message queue, so the check runs after the work already queued
        // there, not inside onResume.
        view?.post {
            refreshExposeOnResume()
        }
    }

    private fun refreshExposeOnResume() {
        // The flag is cleared first, so a second resume with no pause or update in between does
        // nothing. The rebind runs in a launched coroutine, so checkExpose below can start before
        // the flags are reset.
        if (pendingExpose) {
            pendingExpose = false
            lifecycleScope.launch {
                (adapter as? MultiTypeAdapter)?.let { typedAdapter ->
                    (typedAdapter.items as List<ConsumptionHistoryItem>)
                        .forEach { it.isExposed = false }
                    notifyListBindData(typedAdapter.items as List<ConsumptionHistoryItem>)
                }
            }
            ExposeHelper.getExposeHelper(refreshList.listLayout)?.checkExpose(
                ExposedSource.generateRandomPageResume()
            )
        }
    }

    /**
     * Reports a row only if the page is resumed, the row has a non-empty visible rect, that rect
     * meets the list's visible rect, and the row is not already exposed unless the resume is
     * forced. For example, a 0x0 rect ends the call before any tracking.
     */
    private fun viewExposedListener(v: View, resume: ExposedSource) {
        Logger.d("ConsumptionHistoryFragment", "触发曝光$resume----${resume.isForce}---${ExposeTrack.getUiTrack(v)?.trackable?.isExposed}")
        if (isResumed.not()) {
            return
        }

        // 检查父容器的可视区域
        val parentVisibleRect = ExposeHelper.getExpose(refreshList.listLayout).visibleRect

        // 获取当前View的可视区域
        val exposeElement = ExposeHelper.getExpose(v)
        // Refreshes a stale rect before visibleRect is read, so the size and intersection checks
        // use current bounds.
        exposeElement.updateExposeRectIfDirty()
        val currentViewVisibleRect = exposeElement.visibleRect

        // 检查View是否已量测完成
        if (currentViewVisibleRect.width() == 0 || currentViewVisibleRect.height() == 0) {
            Logger.d("ConsumptionHistoryFragment", "View 未测量完成，不产生曝光")
            return
        }

        // 检查可视区域是否相交
        if (!Rect.intersects(parentVisibleRect, currentViewVisibleRect)) {
            Logger.d("ConsumptionHistoryFragment", "页面和View显示区域不相交，不产生曝光")
            return
        }
        // A forced resume skips the isExposed check, so rows already marked are reported again.
        if (resume.isForce.not()) {
            if (ExposeTrack.getUiTrack(v)?.trackable?.isExposed == true) {
                return
            }
        }

        Logger.d("ConsumptionHistoryFragment", "执行曝光$resume----${resume.isForce}---${ExposeTrack.getUiTrack(v)?.trackable?.isExposed}")
        val event = "wallet".getGetContentEvent()
        val params = JSONObject()
        // Sets the position value per kind; an unknown kind returns without an event and without
        // marking the row.
        when (getRecordBean()) {
            RecordBean.USED_COINS -> {
                params.putIfAbsent("position", "coins_used")
                params.putIfAbsent("item_type", "消费纪录")
            }

            RecordBean.USED_BONUS -> {
                params.putIfAbsent("position", "bonus_used")
                params.putIfAbsent("item_type", "消费纪录")
            }

            RecordBean.USED_POINTS -> {
                params.putIfAbsent("position", "points_used")
                params.putIfAbsent("item_type", "消费纪录")
            }

            else -> {
                return
            }
        }
        v.doTrackEvent(event, params)
        // Marks the row, so later calls that are not forced return at the isExposed check.
        ExposeTrack.getUiTrack(v)?.trackable?.isExposed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshList.listLayout.useScrollEventToMonitorLoadMore()
        // Sets up exposure on the list layout that refreshExposeOnResume and viewExposedListener
        // later look up.
        ExposeHelper(refreshList.listLayout)
        title = getString(resource.R.string.consumption_history_title)
    }

    override suspend fun notifyListBindData(data: List<ConsumptionHistoryItem>) {
        // An empty result returns early, so rows already shown stay in place.
        if (data.isEmpty()) {
            return
        }
        val adapter = adapter as? MultiTypeAdapter ?: return

        // For each old row, if the latest result came from PULL_DOWN its flag is reset; otherwise
        // any equal new row with the same orderId takes its flag. Example: old row A exposed and
        // the new list holds an equal A, so the new A stays exposed and is not reported again.
        val diffResult = withContext(Dispatchers.IO) {
            (adapter.items as List<ConsumptionHistoryItem>).forEach { oldItem ->
                if (dataResultLiveData.value?.from == Loadable.From.PULL_DOWN) {
                    oldItem.isExposed = false
                } else {
                    data.forEach { newItem ->
                        if (oldItem == newItem) {
                            if (oldItem.orderId == newItem.orderId) {
                                newItem.isExposed = oldItem.isExposed
                            }
                        }
                    }
                }
            }
            DiffUtil.calculateDiff(HistoryDiffCallback(adapter.items, data))
        }

        // 切回主线程更新UI
        withContext(Dispatchers.Main) {
            // Updates are dispatched and items replaced in the same Main block, so the layout that
            // follows binds from the new list.
            diffResult.dispatchUpdatesTo(adapter)
            adapter.items = data

            // Data that arrives while paused defers exposure to the next resume through
            // pendingExpose.
            if (!isResumed) {
                pendingExpose = true
            }
        }
    }

    // Its own page (ConsumptionHistoryActivity) shows the title bar with the back icon; as a wallet tab it has none.
    override fun isTopLevel(): Boolean {
        return parentFragment == null
    }
    /**
     * The old list is typed List<Any?> because it comes straight from adapter.items; rows are
     * matched by orderId.
     */
    class HistoryDiffCallback(
        private val oldList: List<Any?>?,
        private val newList: List<ConsumptionHistoryItem?>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        /**
         * An old entry that is not a ConsumptionHistoryItem never matches, so DiffUtil treats it
         * as removed.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            return when {
                oldItem is ConsumptionHistoryItem -> {
                    newItem?.orderId == oldItem.orderId
                }

                else -> false
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            // Every pair returns false, so each row matched by orderId gets a change notification
            // and is rebound even when nothing in it changed.
            return when {
                oldItem is ConsumptionHistoryItem -> {
                    newItem?.orderId == oldItem.orderId
                    false
                }

                else -> false
            }
        }
    }
}
