/*
 * Shows payment methods either as one single item with an expand arrow or as a horizontal list,
 * chosen in bindData by whether item.single is set. In single mode, viewModel.payMethodExpanded
 * decides the state: once the arrow sets it, later binds with that view model go straight to
 * showExpandedList. Both list paths build their list through setupList, which creates a fresh
 * adapter and scrolls to the entry whose payType equals viewModel.currPayType. A five-second
 * CountDownTimer hides hint views in the collapsed state, and releaseTimer cancels it.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import wallet.balance.ImageRes
import binding.PayMethodBinding
import com.torbedor.valrovel.sdk.layout.list.ListLayout
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.vip.model.PayMethodUI
import com.torbedor.valrovel.wallet.impl.model.ui.PayMethodListUI
import app.common.view.withDebounceClick
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.pay.BasePayViewModel
import app.purchase.adapter.PayMethodAdapter
import com.drakeet.multitype.MultiTypeAdapter

class PayMethodListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val viewBinding = PayMethodBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds at most one timer; each collapsed bind replaces it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * areItemsTheSame always returns false, so DiffUtil treats every old item as removed and every
     * new item as inserted.
     */
    class DiffCallback(
        private val oldItems: List<Any>?,
        private val newItems: List<Any>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            // A null old list counts as size 0.
            return oldItems?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return true
        }
    }

    fun bindData(
        item: PayMethodListUI,
        viewModel: BasePayViewModel,
        onPayMethodClick: (View, PayMethod) -> Unit,
        onPayMethodExpandedClicked: () -> Unit,
        onExposed: ((View, PageResume) -> Unit)?
    ) {
        // Exposure tracking is set up only when not fromSub. isExposed is reset to false so the
        // same item can be reported again after a rebind, and then onExposed runs once with
        // NoopResume.
        if (!item.fromSub) {
            ExposeTrack.setUiTrackable(this, item)
            ExposeTrack.getUiTrack(this)?.trackable?.isExposed = false
            onExposed?.invoke(this, PageResume.NoopResume)
        }

        if (item.single != null) {
            viewBinding.payMethodRv.isVisible = false
            viewBinding.content.isVisible = true
            if (!viewModel.payMethodExpanded) {
                viewBinding.ivPayMethodExpand.isVisible = true
                viewBinding.iconRight.isVisible = true
                viewBinding.amountText.isVisible = true
                viewBinding.payMethodRvInside.isVisible = false

                if (item.isDark) {
                    viewBinding.ivPayMethodExpand.setImageResource(ImageRes.rn_ic_coin_amount)
                } else {
                    viewBinding.ivPayMethodExpand.setImageResource(ImageRes.rn_ic_coin_amount_light)
                }

                // Cancels the previous timer first, so an older timer cannot fire onFinish on a
                // later bind.
                releaseTimer()
                // Runs 5000 ms with 1000 ms ticks that do nothing. When it finishes it hides the
                // right icon and the amount text, while the expand arrow stays visible.
                countDownTimer = object : CountDownTimer(5000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        viewBinding.iconRight.isVisible = false
                        viewBinding.amountText.isVisible = false
                    }
                }
                countDownTimer?.start()
                // The flag is stored on the view model, so the expanded state outlives this bind.
                viewBinding.ivPayMethodExpand.withDebounceClick {
                    // 点击箭头展开，之后均默认展开。
                    viewModel.payMethodExpanded = true
                    showExpandedList(
                        ui = item,
                        viewModel = viewModel,
                        onPayMethodClick = onPayMethodClick,
                        onExposed = onExposed,
                    )
                    onPayMethodExpandedClicked.invoke()
                }
            } else {
                // The list is already expanded, so no arrow or timer is set up.
                showExpandedList(
                    ui = item,
                    viewModel = viewModel,
                    onPayMethodClick = onPayMethodClick,
                    onExposed = onExposed,
                )
            }

            // The single item is bound in both collapsed and expanded states. login takes fromSub
            // and ignore takes isDark.
            viewBinding.pmvSingle.bindData(
                data = item.single,
                payType = viewModel.currPayType,
                login = item.fromSub,
                ignore = item.isDark
            )
            viewBinding.pmvSingle.withDebounceClick {
                onPayMethodClick(viewBinding.pmvSingle, item.single.data)
            }
        } else {
            // Without a single item, the outer list is used and the single-item content is hidden.
            viewBinding.payMethodRv.isVisible = true
            viewBinding.content.isVisible = false
            setupList(
                context = context,
                layout = viewBinding.payMethodRv,
                list = item.data,
                fromSub = item.fromSub,
                isDark = item.isDark,
                viewModel = viewModel,
                onPayMethodClick = onPayMethodClick,
                onExposed = onExposed
            )
        }
    }

    private fun showExpandedList(
        ui: PayMethodListUI,
        viewModel: BasePayViewModel,
        onPayMethodClick: (View, PayMethod) -> Unit,
        onExposed: ((View, PageResume) -> Unit)?
    ) {
        // Hides the collapsed-state hints before showing the inner list.
        viewBinding.ivPayMethodExpand.isVisible = false
        viewBinding.iconRight.isVisible = false
        viewBinding.amountText.isVisible = false
        viewBinding.payMethodRvInside.isVisible = true
        setupList(
            context = context,
            layout = viewBinding.payMethodRvInside,
            list = ui.data,
            fromSub = ui.fromSub,
            isDark = ui.isDark,
            viewModel = viewModel,
            onPayMethodClick = onPayMethodClick,
            onExposed = onExposed,
        )
    }

    private fun setupList(
        context: Context,
        layout: ListLayout,
        list: MutableList<PayMethodUI>,
        fromSub: Boolean,
        isDark: Boolean,
        viewModel: BasePayViewModel,
        onPayMethodClick: (View, PayMethod) -> Unit,
        onExposed: ((View, PageResume) -> Unit)?
    ) {
        val lm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A new adapter is built on every call, so adapter.items below belongs to this adapter,
        // not to the list that was shown before.
        val adapter = MultiTypeAdapter()
        val binder = PayMethodAdapter(
            showBadge = fromSub,
            showDetail = isDark,
            viewExposedListener = onExposed,
            viewModel = viewModel,
        ) { view: View, appData: PayMethodUI ->
            if (adapter.items.contains(appData)) {
                val index = adapter.items.indexOf(appData)
                layout.smoothScrollToPosition(index)
                onPayMethodClick.invoke(view, appData.data)
            }
        }

        adapter.register(PayMethodUI::class.java, binder)
        layout.disallowParentInterceptTouchEvent = false
        layout.setLayoutManager(lm)
        layout.setAdapter(adapter)

        val new = list
        val old = adapter.items
        // The diff runs between this adapter's initial items and the new list, and is dispatched
        // after the items are swapped in.
        val difResult = DiffUtil.calculateDiff(DiffCallback(old, new))
        // 更新数据
        adapter.items = new
        // 界面刷新
        difResult.dispatchUpdatesTo(adapter)
        // The last matching index wins. For example, if indices 2 and 4 both match currPayType,
        // the list scrolls to 4.
        var position = 0
        list.forEachIndexed { index, appData ->
            if (appData.data.payType == viewModel.currPayType) {
                position = index
            }
        }
        // A match at index 0 and no match both leave position at 0, so no scroll happens.
        if (position != 0) {
            layout.scrollToPosition(position)
        }
    }

    /**
     * Does nothing when no timer is pending and clears the reference after cancelling.
     */
    fun releaseTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
