/*
 * Returns a factory whose every call makes a new chapter-list MutableLiveData with no value set.
 */
package com.torbedor.eva.readUI

import androidx.lifecycle.MutableLiveData
import app.reader.chapter.ChapterUiItem

internal fun CatalogListLiveDataFactory(): () -> MutableLiveData<List<ChapterUiItem>> {
  return fun(): MutableLiveData<List<ChapterUiItem>> {
    return MutableLiveData()
  }
}
