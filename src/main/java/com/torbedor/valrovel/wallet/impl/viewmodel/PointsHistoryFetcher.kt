/*
 * Marks the acquired points list as loading when the WalletStore acquiredPoints cache is empty.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import app.points.RechargeHistoryInfo
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.flow.FlowCollector
import wallet.WalletStore

internal class PointsHistoryFetcher(
  private val model: RechargeHistoryViewModel,private val from: Loadable.From
) {

  suspend operator fun invoke(collector: FlowCollector<RechargeHistoryInfo>) {
    val points = WalletStore.instance.acquiredPoints
    // A null cache is handled apart from an empty one: only an empty list sets Loading, and
    // nothing is emitted in either case.
    if (points != null && points.isEmpty()) {
      model.pointsResults.value = LoadResult.Loading(from)
    }
  }
}
