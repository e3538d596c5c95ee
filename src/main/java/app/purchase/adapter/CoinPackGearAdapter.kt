/*
 * Shows CoinPackGearUI rows in a list that tracks exposure. A row whose item carries data is
 * registered with ExposeTrack, and its cpgv view is filled from the item, the PayGear and the
 * countdown callback. A debounced click then hands the root view and the PayGear to onGearClicked.
 * The base class reads the constructor's exposure listener through viewExposedListener, and
 * recycling a row calls releaseResource on cpgv.
 */
package app.purchase.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.common.view.withDebounceClick
import app.ui.binding3.CoinPackGearBinding
import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.PayGear

internal class CoinPackGearAdapter(
    private val onGearClicked: ((view: View, data: PayGear) -> Unit)?,
    private val onCountDownFinish: ((data: PayGear?) -> Unit),
    private val exposedListener: ((view: View, pageResume: PageResume) -> Unit)?
) : BaseExposeAdapter<CoinPackGearUI, CoinPackGearAdapter.CoinPackGearViewHolder>() {


    class CoinPackGearViewHolder(val viewBinding: CoinPackGearBinding) : ExposeViewHolder(viewBinding.root)

    override val viewExposedListener: ((view: View, pageResume: PageResume) -> Unit)?
        get() = exposedListener

    override fun onBindViewHolder(holder: CoinPackGearViewHolder, item: CoinPackGearUI) {
        // An item whose data is null is skipped entirely, with no tracking, no binding and no new
        // click handler for that holder.
        item.data?.let { data ->
            ExposeTrack.setUiTrackable(holder, item)
            holder.viewBinding.cpgv.bindData(item, data, onCountDownFinish)
            // The click is debounced with a window of 1500. Because onGearClicked may be null, a
            // click can do nothing.
            holder.viewBinding.root.withDebounceClick(1500) {
                onGearClicked?.invoke(holder.viewBinding.root, data)
            }
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoinPackGearViewHolder {
        val binding = CoinPackGearBinding.inflate(inflater, parent, false)
        return CoinPackGearViewHolder(binding)
    }

    override fun onViewRecycled(holder: CoinPackGearViewHolder) {
        super.onViewRecycled(holder)
        holder.viewBinding.cpgv.releaseResource()
    }

}
