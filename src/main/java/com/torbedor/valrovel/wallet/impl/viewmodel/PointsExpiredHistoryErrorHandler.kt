/*
 * Handles a failed load of expired points the same way as the expired history handler, but reads
 * the repository's expiredPointsData and writes expiredPointsResults.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.flow.FlowCollector

internal class PointsExpiredHistoryErrorHandler(
  private val model: RechargeHistoryViewModel,
  private val from: Loadable.From
) {

  suspend operator fun invoke(collector: FlowCollector<Unit>, err: Throwable) {
    val errorCode = model.errorCodeOf(err)
    // Zero is not a failure, so the cached expiredPointsData list is shown with hasNext false; any
    // other code publishes a Failure with that code, the message and the throwable.
    if (errorCode == 0) {
      model.expiredPointsResults.value =
          LoadResult.Success(model.repo.expiredPointsData?.infoList ?: emptyList(), false, from)
    } else {
      model.expiredPointsResults.value = LoadResult.Failure(errorCode, err.message ?: "", err, from)
    }
  }
}
