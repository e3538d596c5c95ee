/*
 * Sets each catalog item's unlock flag from the chapter assets, republishes the list and posts
 * whether every chapter is readable. The shared ref is only ever cleared here, so it must start
 * true; a null list posts nothing.
 */
package com.torbedor.eva.readUI

import app.common.view.fastUpdateValue
import app.reader.chapter.ChapterAssets
import app.reader.chapter.ChapterUiItem
import kotlin.jvm.internal.Ref

internal class ChapterReadableUpdater(
  private val model: RalvoLiaViewModel,
  private val ref: Ref.BooleanRef,
  private val assets: ChapterAssets,
) {

  suspend operator fun invoke() {
    val value = model.windowCatalogList.value
    if (value != null) {
      val resultList = ArrayList<ChapterUiItem>()
      for (item in value) {
        val canRead = assets.chapterCanRead(item.chapterItem.id)
        if (!canRead) ref.element = false
        // isUnlocked is flipped only where it disagrees with canRead, so afterwards it equals
        // canRead for every item.
        val result = if (item.isUnlocked.not()) {
          if (canRead) {
            val res = item.copy(isUnlocked = item.isUnlocked.not())
            // The chapter being read, once it becomes readable, is reported again through
            // reReportChapter.
            if (item.isReading) {
              model.reReportChapter.fastUpdateValue(item.chapterItem.id)
            }
            res
          } else {
            item
          }
        } else {
          if (canRead.not()) {
            item.copy(isUnlocked = item.isUnlocked.not())
          } else {
            item
          }
        }
        resultList.add(result)
      }
      model.windowCatalogList.fastUpdateValue(resultList)
      model.allChapCanRead.postValue(ref.element)
    }
  }
}
