/*
 * Returns a factory whose every call makes a new MutableLiveData already holding
 * LoadStatus.Loading.
 */
package com.torbedor.eva.readUI

import androidx.lifecycle.MutableLiveData
import com.torbedor.base.api.LoadStatus

internal fun LoadStatusLiveDataFactory(): () -> MutableLiveData<LoadStatus> {
  return fun(): MutableLiveData<LoadStatus> {
    return MutableLiveData(LoadStatus.Loading)
  }
}
