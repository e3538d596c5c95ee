package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.Loadable
import kotlinx.coroutines.flow.Flow as c_2
import kotlinx.coroutines.flow.FlowCollector as d_2
import app.points.RechargeHistoryInfo

class PointsHistoryFlow(
    private val up: c_2<RechargeHistoryInfo>,
    private val model: RechargeHistoryViewModel,
    private val from: Loadable.From
) : c_2<Unit> {
    /**
     * Each upstream item updates pointsResults before the wrapped collector receives Unit.
     */
    override suspend fun collect(collector: d_2<Unit>) {
        up.collect(PointsHistoryCollector(collector, model, from))
    }

}
