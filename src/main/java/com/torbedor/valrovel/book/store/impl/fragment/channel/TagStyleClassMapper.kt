/*
 * Chooses the binder class for a tag group from its style string with one exact comparison;
 * position is ignored.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import com.drakeet.multitype.ItemViewDelegate as ItemBinder
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionTagGroupUI
import kotlin.reflect.KClass
import store.ui.TagFlowAdapter
import store.ui.TagGroupBookDelegate as TagMultiRowBinder

// Single-row tag groups get the flow binder, all others the multi-row one.
internal object TagStyleClassMapper : (Int, ChannelRegionTagGroupUI) -> KClass<out ItemBinder<ChannelRegionTagGroupUI, *>> {
    override fun invoke(position: Int, data: ChannelRegionTagGroupUI): KClass<out ItemBinder<ChannelRegionTagGroupUI, *>> {
        // Only the exact string TAG_STYLE_SINGLE_ROW selects TagFlowAdapter; any other value, such
        // as tag_style_single_row, goes to TagMultiRowBinder.
        return if (data.data.style == "TAG_STYLE_SINGLE_ROW") TagFlowAdapter::class else TagMultiRowBinder::class
    }
}
