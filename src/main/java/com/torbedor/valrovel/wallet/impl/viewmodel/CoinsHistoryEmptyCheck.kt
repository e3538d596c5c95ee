package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import app.points.RechargeHistoryInfo
import kotlinx.coroutines.flow.FlowCollector
import wallet.WalletStore

internal class CoinsHistoryEmptyCheck(
    private val model: RechargeHistoryViewModel,
    private val from: Loadable.From
) {
    suspend operator fun invoke(collector: FlowCollector<RechargeHistoryInfo>) {
        val coins = WalletStore.instance.acquiredCoins
        // Show the loading state only when a cached list exists and is empty
        if (coins?.isEmpty() == true) {
            model.coinsResults.value = LoadResult.Loading(from)
        }
    }
}
