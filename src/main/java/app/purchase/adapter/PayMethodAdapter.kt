/*
 * Binds PayMethodUI items into payment-method rows for an exposure-tracking adapter. Each bind
 * marks the holder trackable for its item. It then hands the item to the row's payMethodView with
 * the view model's current pay type and the two display flags. Finally it installs a click handler
 * that reports the row and item to onItemClick. The adapter keeps no selection state of its own.
 */
package app.purchase.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.pay.BasePayViewModel
import app.ui.binding3.PayMethodItemBinding
import app.common.view.withDebounceClick
import com.torbedor.valrovel.vip.model.PayMethodUI

class PayMethodAdapter(
    private val showBadge : Boolean,
    private val showDetail : Boolean,
    override val viewExposedListener: ((View, PageResume) -> Unit)?,
    private val viewModel: BasePayViewModel,
    private val onItemClick: (View, PayMethodUI) -> Unit
) :
    BaseExposeAdapter<PayMethodUI, PayMethodAdapter.PayMethodViewHolder>() {

    class PayMethodViewHolder(val viewBinding: PayMethodItemBinding) :
        ExposeViewHolder(viewBinding.root)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PayMethodViewHolder {
        val view = PayMethodItemBinding.inflate(inflater, parent, false)
        return PayMethodViewHolder(view)
    }

    override fun onBindViewHolder(holder: PayMethodViewHolder, item: PayMethodUI) {
        ExposeTrack.setUiTrackable(holder, item)
        // currPayType is read at bind time, so a row only reflects a changed pay type after it is
        // bound again.
        holder.viewBinding.payMethodView.bindData(
            item,
            viewModel.currPayType,
            showBadge,
            showDetail
        )
        holder.viewBinding.payMethodView.withDebounceClick {
            // The row root, not the clicked payMethodView, is passed as the view argument.
            onItemClick(holder.viewBinding.root, item)

        }
    }

}
