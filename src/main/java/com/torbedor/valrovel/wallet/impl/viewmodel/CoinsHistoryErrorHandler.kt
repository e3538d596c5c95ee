/*
 * Maps a failed coins history load onto coinsResults: error code 0 shows the repository's cached
 * coins list, and any other code publishes a Failure with an empty message when the throwable has
 * none.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.flow.FlowCollector

internal class CoinsHistoryErrorHandler(
    private val model: RechargeHistoryViewModel,
    private val from: Loadable.From
) {
    suspend operator fun invoke(collector: FlowCollector<Unit>, t: Throwable) {
        val code = model.errorCodeOf(t)
        // Code 0 falls back to the cached coins data instead of reporting a failure
        if (code == 0) {
            val cacheData = model.repo.coinsData
            val list = cacheData?.rechargeHistoryList ?: emptyList()
            // The cached list is reported with hasNext false, so no further page is offered.
            model.coinsResults.value = LoadResult.Success(list, false, from)
        } else
            model.coinsResults.value = LoadResult.Failure(code, t.message ?: "", t, from)
    }
}
