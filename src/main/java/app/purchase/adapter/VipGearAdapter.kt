/*
 * Binds VIP gear entries into an exposure-tracked list and passes each gear's data, the list
 * updater and the message callback to the item view. Items without data are skipped entirely. A
 * debounced tap on the item view forwards the holder's exposure view and the gear to the required
 * click callback. Recycling a holder releases the item view's resources.
 */
package app.purchase.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding3.VipGearBinding
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.VipGearUI
import app.common.view.withDebounceClick

class VipGearAdapter(
    private val vipGearClicked: (View, PayGear) -> Unit,
    private val updateGearList: (PayGear) -> Unit,
    private val messageListener: ((String) -> Unit)?,
    private val exposedListener: ((View, PageResume) -> Unit)?,
) : BaseExposeAdapter<VipGearUI, VipGearAdapter.VipGearViewHolder>() {
    class VipGearViewHolder(val viewBinding: VipGearBinding) :
        ExposeViewHolder(viewBinding.root)

    override val viewExposedListener: ((View, PageResume) -> Unit)?
        get() = exposedListener

    override fun onBindViewHolder(
        holder: VipGearViewHolder,
        item: VipGearUI,
    ) {
        item.data?.let { data ->
            ExposeTrack.setUiTrackable(holder, item)
            holder.viewBinding.vgvItem.bindData(
                item,
                data,
                updateGearList,
                messageListener
            )
            // The handler is attached to the item view, not the row root, and taps repeated within
            // 1500 ms are ignored.
            holder.viewBinding.vgvItem.withDebounceClick(1500L) { view ->
                onGearClicked(holder, data, view)
            }
        }
    }

    private fun onGearClicked(
        holder: VipGearViewHolder,
        gear: PayGear,
        view: View
    ) {

        // Reports the holder's exposeView rather than the clicked view, so the caller gets the
        // same view that exposure tracking uses.
        vipGearClicked.invoke(holder.exposeView, gear)

    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): VipGearViewHolder {
        return VipGearViewHolder(
            VipGearBinding.inflate(
                inflater,
                parent,
                false
            )
        )
    }

    override fun onViewRecycled(holder: VipGearViewHolder) {
        super.onViewRecycled(holder)
        // Releases the item view's resources after the base adapter's recycling has run.
        holder.viewBinding.vgvItem.releaseResource()
    }
}
