/*
 * Adapts the fragment's onClickReginMoreClick to a (View, Section) function that forwards the view
 * and section on each call.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData

private class SectionMoreClickDispatcher(private val receiver: BookChannelFragment) :
    Function2<View, ChannelRegionData.Section, Unit> by receiver::onClickReginMoreClick
