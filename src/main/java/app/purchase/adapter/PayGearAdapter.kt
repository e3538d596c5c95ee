/*
 * Binds payment gear entries into an exposure-tracked list and hands each gear's data, the list
 * updater and the message callback to the gear view. Items whose data is null are skipped and get
 * no click handler. Taps are debounced and forwarded with the row root to the optional click
 * listener. The gear view's resources are released when its holder is recycled.
 */
package app.purchase.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.pay2.PayDetainmentItem2
import app.ui.binding3.RechargeGearItemBinding
import com.torbedor.valrovel.vip.model.PayGear
import app.common.view.withDebounceClick

class PayGearAdapter(
    private val gearClickListener: ((View, PayGear) -> Unit)?,
    private val updateGearList: (PayGear) -> Unit,
    private val messageListener: ((String) -> Unit)?,
    private val exposedListener: ((View, PageResume) -> Unit)?,
) : BaseExposeAdapter<PayDetainmentItem2, PayGearAdapter.PayGearViewHolder>() {
    class PayGearViewHolder(val viewBinding: RechargeGearItemBinding) :
        ExposeViewHolder(viewBinding.root)

    /**
     * Supplies the constructor's optional listener to the base adapter's exposure reporting.
     */
    override val viewExposedListener: ((View, PageResume) -> Unit)?
        get() = exposedListener

    override fun onBindViewHolder(
        holder: PayGearViewHolder,
        item: PayDetainmentItem2,
    ) {
        item.data?.let { data ->
            ExposeTrack.setUiTrackable(holder, item)
            holder.viewBinding.rechargeGearView.bindData(
                item,
                data,
                updateGearList,
                messageListener
            )
            // Taps repeated within 1500 ms are ignored, and onGearClicked reports the row root
            // rather than the view passed in.
            holder.viewBinding.root.withDebounceClick(1500L) { view ->
                onGearClicked(holder, data, view)
            }
        }
    }

    private fun onGearClicked(
        holder: PayGearViewHolder,
        gear: PayGear,
        view: View
    ) {
        // The listener is nullable, so without one a tap does nothing.
        gearClickListener?.invoke(holder.viewBinding.root, gear)

    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PayGearViewHolder {
        return PayGearViewHolder(
            RechargeGearItemBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    override fun onViewRecycled(holder: PayGearViewHolder) {
        super.onViewRecycled(holder)
        // This runs after the base recycling, so the gear view drops its resources once its holder
        // is recycled.
        holder.viewBinding.rechargeGearView.releaseResource()
    }
}
