package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import app.points.RechargeHistoryInfo
import kotlinx.coroutines.flow.FlowCollector
import wallet.WalletStore

internal class ExpiredHistoryEmptyCheck(
    private val model: RechargeHistoryViewModel,
    private val from: Loadable.From
) {
    suspend operator fun invoke(collector: FlowCollector<RechargeHistoryInfo>) {
        val expiredBonus = WalletStore.instance.expiredBonus
        // Show the loading state only when a cached list exists and is empty
        if (expiredBonus?.isEmpty() == true) {
            model.expiredResults.value = LoadResult.Loading(from)
        }
    }
}
