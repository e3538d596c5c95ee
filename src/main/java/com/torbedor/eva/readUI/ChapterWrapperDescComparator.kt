/*
 * Descending order on chapterItem.id, used when the catalog window list is built with sort false;
 * equal ids give 0.
 */
package com.torbedor.eva.readUI

import app.reader.chapter.ChapterUiItem

internal class ChapterWrapperDescComparator : Comparator<ChapterUiItem> {
  override fun compare(first: ChapterUiItem, second: ChapterUiItem): Int {  
    return compareValues(second.chapterItem.id, first.chapterItem.id)
  }
}
