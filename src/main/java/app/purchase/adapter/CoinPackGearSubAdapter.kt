/*
 * Shows CoinPackGearSubUI rows in an exposure-tracked list with no click handling. Each row whose
 * item has data is registered with ExposeTrack, and its cpgsv view is filled from the item and
 * that data. The base class gets the constructor's exposure listener back through
 * viewExposedListener.
 */
package app.purchase.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding3.CoinPackGearSubBinding
import com.torbedor.valrovel.vip.model.CoinPackGearSubUI

internal class CoinPackGearSubAdapter(private val exposedListener: ((view: View, pageResume: PageResume) -> Unit)?) :
    BaseExposeAdapter<CoinPackGearSubUI, CoinPackGearSubAdapter.CoinPackGearSubViewHolder>() {
    class CoinPackGearSubViewHolder(val viewBinding: CoinPackGearSubBinding) :
        ExposeViewHolder(viewBinding.root)

    override val viewExposedListener: ((view: View, pageResume: PageResume) -> Unit)?
        get() = exposedListener

    override fun onBindViewHolder(holder: CoinPackGearSubViewHolder, item: CoinPackGearSubUI) {
        // A null data leaves the holder untouched, so neither tracking nor binding happens for
        // that item.
        item.data?.let { data ->
            ExposeTrack.setUiTrackable(holder, item)
            holder.viewBinding.cpgsv.bindData(item, data)
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CoinPackGearSubViewHolder {
        val binding = CoinPackGearSubBinding.inflate(inflater, parent, false)
        return CoinPackGearSubViewHolder(binding)
    }
}
