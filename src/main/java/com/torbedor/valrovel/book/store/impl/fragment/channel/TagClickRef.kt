/*
 * Adapts BookChannelFragment.onTagClick to a (View, TagInfo, ChannelRegionTagGroupUI) function
 * object, handing over the tag together with its group unchanged.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionTagGroupUI
import com.torbedor.valrovel.book.store.impl.model.TagInfo

/**
 * Keeps the fragment reachable while held.
 */
internal class TagClickRef(private val receiver: BookChannelFragment) : (View, TagInfo, ChannelRegionTagGroupUI) -> Unit {
    override fun invoke(view: View, tagInfo: TagInfo, tagGroup: ChannelRegionTagGroupUI) {
        receiver.onTagClick(view, tagInfo, tagGroup)
    }
}
