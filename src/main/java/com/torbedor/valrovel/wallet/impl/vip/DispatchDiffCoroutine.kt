/*
 * Sends a computed diff to the adapter as change notifications, then stores the new list as the
 * adapter's items.
 */
package com.torbedor.valrovel.wallet.impl.vip

import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter

/**
 * 把差异结果分发给适配器，并替换为新数据。
 */
internal fun dispatchDiffUpdate(
    diffResult: DiffUtil.DiffResult,
    adapter: MultiTypeAdapter,
    items: List<Any>
) {
    diffResult.dispatchUpdatesTo(adapter)
    adapter.items = items
}
