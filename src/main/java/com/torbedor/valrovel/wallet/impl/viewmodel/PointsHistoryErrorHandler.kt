/*
 * Turns a load failure into a result on the view model instead of rethrowing it.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable

/**
 * 未抛异常，只回调结果
 */
internal class PointsHistoryErrorHandler(
    private val model: RechargeHistoryViewModel,
    private val from: Loadable.From,
) {
    suspend operator fun invoke(error: Throwable) {
        val code = model.errorCodeOf(error)
        // Code 0 is reported as a success with the repository's cached bonus list and no next
        // page.
        if (code == 0) {
            val bonusData = model.repo.bonusData?.rechargeHistoryList ?: listOf()
            model.pointsResults.value = LoadResult.Success(bonusData, false, from)
        } else {
            // A null message becomes an empty string.
            model.pointsResults.value = LoadResult.Failure(code, error.message ?: "", error, from)
        }
    }
}
