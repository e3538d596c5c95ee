/*
 * A cold Flow of Unit: each collect collects the upstream history through a new
 * BonusHistoryCollector, so bonusResults is updated before each Unit reaches the collector.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.Loadable
import app.points.RechargeHistoryInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BonusHistoryFlow(
    private val upstream: Flow<RechargeHistoryInfo>,
    private val model: RechargeHistoryViewModel,
    private val from: Loadable.From
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        upstream.collect(BonusHistoryCollector(collector, model, from))
    }
}
