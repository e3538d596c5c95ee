/*
 * Re-sorts the chapter list already in windowCatalogData by chapter id and publishes it, ascending
 * when sort is true.
 */
package com.torbedor.eva.readUI

import app.common.view.fastUpdateValue

internal class SortWindowCatalogJob(
  private val model: RalvoLiaViewModel,
  private val sort: Boolean
) {
  suspend operator fun invoke(): Unit {
    // A null or empty list returns early, so nothing is published.
    val data = model.windowCatalogData.value?.takeIf { it.isNotEmpty() } 
    ?: return
    model.windowCatalogData.fastUpdateValue(
        if (sort) data.sortedWith(ChapterIdAscComparator()) 
        else data.sortedWith(ChapterIdDescComparator()))
  }
}
