/*
 * Receives each recharge history page, publishes it as a success result on the view model, and
 * then signals downstream with Unit.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.flow.FlowCollector
import app.points.RechargeHistoryInfo
import wallet.WalletStore

class PointsHistoryCollector(
    private val down: FlowCollector<Unit>,
    private val model: RechargeHistoryViewModel,
    private val from: Loadable.From,
) : FlowCollector<RechargeHistoryInfo> {

    override suspend fun emit(value: RechargeHistoryInfo) {
        // A null list becomes empty, so the success result always carries a list.
        val list = value.rechargeHistoryList ?: listOf()
        model.pointsResults.value = LoadResult.Success(list, value.hasNext(), from)
        // Only a pull-down load copies the raw list, which may be null, into the shared wallet
        // store.
        if (from == Loadable.From.PULL_DOWN) {
            WalletStore.instance.acquiredPoints = value.rechargeHistoryList
        }
        down.emit(Unit)
    }
}
