/*
 * Computes, synchronously on the calling thread, the DiffUtil result between the adapter's current
 * items and newItems.
 */
package com.torbedor.valrovel.wallet.impl.vip

import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter

/** 计算适配器当前数据与新数据的差异 */
internal fun calculateDiff(adapter: MultiTypeAdapter, newItems: List<Any>): DiffUtil.DiffResult {
    return DiffUtil.calculateDiff(ListDiffCallback(adapter.items, newItems))
}
