/*
 * Publishes each expired points page to expiredPointsResults, and on PULL_DOWN also stores it as
 * the WalletStore expiredPoints cache that PointsExpiredHistoryFetcher reads.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import app.points.RechargeHistoryInfo
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.flow.FlowCollector
import wallet.WalletStore

internal class PointsExpiredHistoryMapCollector(
  private val collector: FlowCollector<Unit>,
  private val model: RechargeHistoryViewModel,
  private val from: Loadable.From,
) : FlowCollector<RechargeHistoryInfo> {

  override suspend fun emit(value: RechargeHistoryInfo) {
    model.expiredPointsResults.value = LoadResult.Success(value.infoList ?: emptyList(), value.hasNext(), from)
    // Later pages are not cached, so they never overwrite the first page kept here.
    if (from == Loadable.From.PULL_DOWN) {//只缓存第一页数据
      WalletStore.instance.expiredPoints = value.infoList
    }
    collector.emit(Unit)
  }
}
