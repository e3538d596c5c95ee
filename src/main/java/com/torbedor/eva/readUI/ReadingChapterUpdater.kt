/*
 * Marks the catalog item whose chapter id equals chapterId as being read, clears the flag on all
 * others, and republishes the list. A null list is left as it is.
 */
package com.torbedor.eva.readUI

import app.common.view.fastUpdateValue
import log.Logger
import app.reader.chapter.ChapterUiItem

internal class ReadingChapterUpdater(
  private val chapterId: Int,
  private val model: RalvoLiaViewModel,
) {

  suspend operator fun invoke() {
    Logger.d("BB_VM", "变更当前阅读的章节：$chapterId，当前的章节列表有：${model.windowCatalogList.value?.size}条")
    val value = model.windowCatalogList.value
    if (value != null) {
      val resultList = ArrayList<ChapterUiItem>()
      for (item in value) {
        val old = item.isReading
        val new = chapterId == item.chapterItem.id
        // The flag is flipped only when it differs from the wanted state, so it ends equal to new;
        // unchanged items are reused.
        val result = if (old != new) {
          item.copy(isReading = item.isReading.not())
        } else {
          item
        }
        resultList.add(result)
      }
      model.windowCatalogList.fastUpdateValue(resultList)
    }
  }
}
