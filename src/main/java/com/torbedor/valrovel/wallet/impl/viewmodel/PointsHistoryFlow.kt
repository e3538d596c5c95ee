/*
 * A flow adapter whose collection collects the upstream history flow through a
 * PointsHistoryCollector, emitting one Unit per upstream item.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.Loadable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.points.RechargeHistoryInfo

class PointsHistoryFlow(
    private val up: Flow<RechargeHistoryInfo>,
    private val model: RechargeHistoryViewModel,
    private val from: Loadable.From
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        up.collect(PointsHistoryCollector(collector, model, from))
    }

}
