/*
 * Binds the region footer item to an inflated container layout. Binding only links the holder to
 * item.data for exposure tracking. No view content is set from the item.
 */
package store.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.ui.binding.ContainerItemBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionFooterUI

class SingleDataBinder : BaseExposeAdapter<ChannelRegionFooterUI, SingleDataBinder.DataViewHolder>() {

    /**
     * Every bind re-links the holder, so a recycled footer points at the current footer's data.
     */
    override fun onBindViewHolder(holder: DataViewHolder, item: ChannelRegionFooterUI) {
        ExposeTrack.setUiTrackable(holder, item.data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DataViewHolder {
        val binding = ContainerItemBinding.inflate(inflater, parent, false)
        return DataViewHolder(binding)
    }

    class DataViewHolder(val viewBinding: ContainerItemBinding) : ExposeViewHolder(viewBinding.root)
}
