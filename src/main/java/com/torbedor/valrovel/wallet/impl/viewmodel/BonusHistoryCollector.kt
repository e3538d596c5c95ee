/*
 * Publishes each loaded page of bonus recharge history to the view model's bonusResults as a
 * Success, refreshes the WalletStore cache on pull-down loads, then emits Unit downstream.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import app.points.RechargeHistoryInfo
import kotlinx.coroutines.flow.FlowCollector
import wallet.WalletStore

class BonusHistoryCollector(
    private val collector: FlowCollector<Unit>,
    private val model: RechargeHistoryViewModel,
    private val from: Loadable.From
) : FlowCollector<RechargeHistoryInfo> {
    override suspend fun emit(value: RechargeHistoryInfo) {
        // A null page list becomes empty, so the Success state never carries null.
        val list = value.rechargeHistoryList ?: emptyList()
        model.bonusResults.value = LoadResult.Success(list, value.hasNext(), from)
        // Only a pull-down refresh replaces the cached list
        if (from == Loadable.From.PULL_DOWN) {
            // Stores the raw field, so a null page leaves the cache null rather than empty.
            WalletStore.instance.acquiredBonus = value.rechargeHistoryList
        }
        collector.emit(Unit)
    }
}
