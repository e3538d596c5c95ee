/*
 * Drives the recharge screen from a flow of ResultState. Loading, Error and Empty each switch the
 * fragment's state view. Success shows the content, lays out the optional payment-method bar and
 * loads the gear list into the adapter. The collector keeps no state of its own: it only reads and
 * writes the fragment's views, view model and adapter.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.points.ResultState
import app.util.ViewUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class RechargeListCollector(private val fragment: RechargeFragment) : FlowCollector<ResultState> {
    override suspend fun emit(value: ResultState) {
        when (value) {
            is ResultState.Loading -> {
                fragment.showStateViewLoading()
            }
            is ResultState.Error -> {
                fragment.apply {
                    showStateViewRetry()
                    // The retry text is replaced only when the message is non-null and non-empty
                    // and stateView exists, so otherwise the retry view keeps the text it already
                    // had.
                    value.errorMsg?.takeIf { it.isNotEmpty() }?.let { stateView?.setRetryText(it) }
                }
            }
            is ResultState.Empty -> {
                fragment.showStateViewEmpty()
            }
            is ResultState.Success -> {
                // A Success without data returns before it touches any view, so the state view
                // shown earlier, such as loading, stays on screen.
                val list = value.data ?: return
                fragment.apply {
                    showStateViewContent()
                    // 支付选项列表
                    viewBinding.payMethodList.visibility = View.GONE
                    (viewBinding.recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, 0)
                    // The bar is hidden and the list's top margin set to zero before this point,
                    // so a result without payMethodListUI removes the 52 dp offset left by an
                    // earlier result. When the UI model exists, the bar is shown and bound with
                    // the fragment's method-click, expand and exposure callbacks, and the list
                    // moves down 52 dp to sit below it.
                    rechargeViewModel.payMethodListUI?.let {
                        viewBinding.payMethodList.visibility = View.VISIBLE
                        viewBinding.payMethodList.bindData(
                            it,
                            rechargeViewModel,
                            ::onMethodItemClickListener,
                            ::onPayMethodExpandedClicked,
                            ::payMethodExposed
                        )
                        (viewBinding.recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, ViewUtils.dpToPx(52), 0, 0)
                    }
                    // 充值列表数据加载完成
                    mutex.withLock {
                        // The items are swapped and the whole adapter redrawn inside
                        // fragment.mutex, so this replacement cannot interleave with other
                        // coroutines that lock the same mutex.
                        rechargeAdapter.items = list
                        rechargeAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
