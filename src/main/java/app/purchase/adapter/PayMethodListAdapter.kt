/*
 * Binds PayMethodListUI items into rows by handing each item to the row's payMethodListView, along
 * with the view model and all three callbacks. Click handling and nested exposure reporting
 * therefore happen inside that view rather than here. Each bind first marks the holder trackable
 * for its item. When a row is recycled, the base recycling runs first and then the view's timer is
 * released.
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
import app.ui.binding3.PayMethodListItemBinding
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.wallet.impl.model.ui.PayMethodListUI

class PayMethodListAdapter(
    private val viewModel: BasePayViewModel,
    private val onPayMethodClick: (View, PayMethod) -> Unit,
    private val onPayMethodExpandedClicked: () -> Unit,
    override val viewExposedListener: ((View, PageResume) -> Unit)?
) : BaseExposeAdapter<PayMethodListUI, PayMethodListAdapter.PayMethodListViewHolder>() {

    class PayMethodListViewHolder(val viewBinding: PayMethodListItemBinding) :
        ExposeViewHolder(viewBinding.root)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PayMethodListViewHolder {
        val view = PayMethodListItemBinding.inflate(inflater, parent, false)
        return PayMethodListViewHolder(view)
    }

    override fun onBindViewHolder(holder: PayMethodListViewHolder, item: PayMethodListUI) {
        ExposeTrack.setUiTrackable(holder, item)
        // viewExposedListener is forwarded as is; it may be null, and that null reaches the view.
        holder.viewBinding.payMethodListView.bindData(
            item,
            viewModel,
            onPayMethodClick,
            onPayMethodExpandedClicked,
            viewExposedListener
        )
    }

    override fun onViewRecycled(holder: PayMethodListViewHolder) {
        super.onViewRecycled(holder)
        // Runs on every recycle, so a row that is reused later gets a fresh bindData call after
        // its timer was released.
        holder.viewBinding.payMethodListView.releaseTimer()
    }

}
