/*
 * Wraps a flow of expired points pages as a flow of Unit, routing every page through
 * PointsExpiredHistoryMapCollector.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import app.points.RechargeHistoryInfo
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PointsExpiredHistoryFlow(
  private val upstream: Flow<RechargeHistoryInfo>,
  private val model: RechargeHistoryViewModel,
  private val from: Loadable.From
) : Flow<Unit> {

  /**
   * Each collect starts a new upstream collection, and nothing runs before collect is called.
   */
  override suspend fun collect(collector: FlowCollector<Unit>) {
    upstream.collect(
        PointsExpiredHistoryMapCollector(
            collector = collector,
            model = model,
            from = from
        )
    )
  }
}
