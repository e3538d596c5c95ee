/*
 * Binds each VipGearUI and its PayGear into a gear view, with a 1500 ms debounced click that
 * reports the gear together with the holder's expose view. Items without a gear are skipped. A
 * recycled holder releases the gear view's resources after the base recycle.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding.VipGearBinding
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.VipGearUI

class VipGearAdapter(
    override val viewExposedListener: (View, PageResume) -> Unit,
    private val vipGearClicked: (View, PayGear) -> Unit
) : BaseExposeAdapter<VipGearUI, VipGearAdapter.VipGearViewHolder>() {

    class VipGearViewHolder(
        val viewBinding: VipGearBinding
    ) : ExposeViewHolder(viewBinding.root)

    override fun onBindViewHolder(holder: VipGearViewHolder, item: VipGearUI) {
        /**
         * A null gear returns before any binding, so the holder keeps its previous content,
         * tracking and click listener.
         */
        val gear = item.data ?: return
        ExposeTrack.setUiTrackable(holder, item)
        holder.viewBinding.gearView.bindData(item, gear)

        /**
         * The 1500 ms interval drops repeated taps on the same gear within that window.
         */
        holder.viewBinding.gearView.withDebounceClick(interval = 1500) {
            vipGearClicked(holder.exposeView, gear)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VipGearViewHolder {
        val itemView = VipGearBinding.inflate(inflater, parent, false)
        return VipGearViewHolder(itemView)
    }

    override fun onViewRecycled(holder: VipGearViewHolder) {
        super.onViewRecycled(holder)
        // Runs after super so the base recycle happens first, then the gear view frees what
        // bindData set up.
        holder.viewBinding.gearView.releaseResource()
    }
}
