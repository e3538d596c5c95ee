/*
 * Orders chapter items by chapter id, smallest first, so ids 3, 1, 2 sort as 1, 2, 3.
 */
package com.torbedor.eva.readUI

import app.reader.chapter.ChapterUiItem

internal class ChapterIdAscComparator : Comparator<ChapterUiItem> {
  override fun compare(first: ChapterUiItem, second: ChapterUiItem): Int {  
    return compareValues(first.chapterItem.id, second.chapterItem.id)
  }
}
