/*
 * Adapts the fragment's onReginMoreClick to a (View, ChannelRankDataUI) function that forwards
 * both arguments on each call.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import android.view.View
import com.torbedor.valrovel.book.store.impl.model.ChannelRankDataUI

private class RegionMoreClickDispatcher(private val receiver: BookChannelFragment) :
    Function2<View, ChannelRankDataUI, Unit> by receiver::onReginMoreClick
