/*
 * Picks the current chapter id, fills a new list of flagged copies on the main dispatcher, then
 * publishes it to windowCatalogData, sorted by chapter id. Ascending when sort is true, descending
 * otherwise.
 */
package com.torbedor.eva.readUI

import app.reader.chapter.ChapterAssets
import app.reader.chapter.ChapterUiItem
import com.torbedor.iReader.JNI.parser.ChapterItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.common.view.fastUpdateValue

internal class ChapterWrapperListLambda(
  private val model: RalvoLiaViewModel,
  private val list: List<ChapterUiItem>,
  private val sort: Boolean,
  private val chapterAssets: ChapterAssets
) {
  suspend operator fun invoke(): Unit {
    // Falls back to the first item's id if the core is null or its current item is not a
    // ChapterItem. first() throws on an empty list, so list must be non-empty.
    val currentId = (model.getCore()?.catalogItemCur as? ChapterItem)?.id 
    ?: list.first().chapterItem.id
    val chapList = ArrayList<ChapterUiItem>()
    withContext(Dispatchers.Main) {
      BuildChapterWrapperJob(list, chapList, currentId, model, chapterAssets).invoke()
    }
    // withContext returns only after the build finishes, so chapList is complete before it is
    // sorted.
    model.windowCatalogData.fastUpdateValue(
        if (sort) chapList.sortedWith(ChapterWrapperAscComparator()) 
        else chapList.sortedWith(ChapterWrapperDescComparator()))
  }
}
