package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.flow.FlowCollector as d_2
import app.points.RechargeHistoryInfo
import wallet.WalletStore

class PointsHistoryCollector(
    private val down: d_2<Unit>,
    private val model: RechargeHistoryViewModel,
    private val from: Loadable.From,
) : d_2<RechargeHistoryInfo> {

    override suspend fun emit(value: RechargeHistoryInfo) {
        val list = value.rechargeHistoryList ?: listOf()
        model.pointsResults.value = LoadResult.Success(list, value.hasNext(), from)
        // Only a pull-down refresh updates the stored acquired points; other load sources leave
        // them unchanged.
        if (from == Loadable.From.PULL_DOWN) {
            WalletStore.instance.acquiredPoints = value.rechargeHistoryList
        }
        // Downstream gets Unit only after the result is posted.
        down.emit(Unit)
    }
}
