/*
 * Turns a failed load of the expired history into a final state on the model's expiredResults,
 * choosing by the code that errorCodeOf returns.
 */
package com.torbedor.valrovel.wallet.impl.viewmodel

import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import kotlinx.coroutines.flow.FlowCollector

internal class ExpiredHistoryErrorHandler(
  private val model: RechargeHistoryViewModel,
  private val from: Loadable.From,
) {

  suspend operator fun invoke(collector: FlowCollector<Unit>, err: Throwable) {
    val errorCode = model.errorCodeOf(err)
    // Code 0 is not a failure: the repository's cached list is shown instead, with hasNext false
    // so no further page is reported.
    if (errorCode == 0) {
      model.expiredResults.value =
          LoadResult.Success(model.repo.expiredData?.infoList ?: emptyList(), false, from)
    } else {
      model.expiredResults.value = LoadResult.Failure(errorCode, err.message ?: "", err, from)
    }
  }
}
