/*
 * Calls forceExpose on each region in a successful load's data list, and a null data or list means
 * no calls.
 */
package com.torbedor.valrovel.book.store.impl.fragment.channel

import com.torbedor.base.api.LoadResult
import com.torbedor.valrovel.book.store.impl.model.ChannelData

/**
 * 强制曝光区域
 */
private inline fun forceExposeRegions(result: LoadResult.Success<ChannelData>) {
    for (region in result.data?.dataList.orEmpty()) {
        region.forceExpose()
    }
}
