/*
 * Adapts the view model's onClickRegionRefresh to a (View, Section) function, passing the clicked
 * view and section straight through.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionData
import book.channel.viewmodel.BookChannelViewModel

private class RegionRefreshClickDispatcher(private val receiver: BookChannelViewModel) :
    Function2<View, ChannelRegionData.Section, Unit> by receiver::onClickRegionRefresh
