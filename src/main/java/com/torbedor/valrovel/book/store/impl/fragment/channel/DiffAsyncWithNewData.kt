package com.torbedor.valrovel.book.store.impl.fragment.channel

import androidx.recyclerview.widget.DiffUtil
import com.torbedor.valrovel.book.store.impl.model.ChannelData
import com.drakeet.multitype.MultiTypeAdapter

/**
 * 计算 [adapter] 当前列表与 [data] 新列表的差异
 */
private inline fun diffAsyncWithNewData(fragment: BookChannelFragment, adapter: MultiTypeAdapter, data: ChannelData) =
    DiffUtil.calculateDiff(fragment.DiffCallback(adapter.items, data.uiList, true))
