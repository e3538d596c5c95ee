/*
 * Each call launches SortWindowCatalogJob on the IO dispatcher in viewModelScope and returns at
 * once, without waiting for the sort.
 */
package com.torbedor.eva.readUI

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class WindowCatalogSortLambda(
  private val model: RalvoLiaViewModel
) : (Boolean) -> Unit {
  override fun invoke(sort: Boolean): Unit {
    model.viewModelScope.launch(Dispatchers.IO) {
      SortWindowCatalogJob(model, sort).invoke()
    }
  }
}
