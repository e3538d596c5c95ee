/*
 * Appends a copy of each input item to chapList in input order. Each copy is flagged as reading,
 * downloaded and unlocked from the current id, the browser book and the chapter assets.
 */
package com.torbedor.eva.readUI

import app.reader.chapter.ChapterAssets
import app.reader.chapter.ChapterUiItem

internal class BuildChapterWrapperJob(
  private val list: List<ChapterUiItem>,
  private val chapList: MutableList<ChapterUiItem>,
  private val currentId: Int,
  private val model: RalvoLiaViewModel,
  private val chapterAssets: ChapterAssets
) {
  suspend operator fun invoke(): Unit {
    for (item in list) {
      // When browserBook is null the safe call yields null, and null != true, so the item also
      // counts as downloaded.
      chapList.add(item.copy(
        isReading = currentId == item.chapterItem.id,
        // counts as downloaded unless the browser book says it still needs downloading
        isDownloaded = model.browserBook?.needDownloadChap(item.chapterItem.id) != true,
        isUnlocked = chapterAssets.chapterCanRead(item.chapterItem.id)
      ))
    }
  }
}
