/*
 * Maps parsed chapters to catalog items and publishes them to windowCatalogList.
 */
package com.torbedor.eva.readUI

import com.torbedor.iReader.JNI.parser.ChapterItem
import app.common.view.fastUpdateValue

internal fun RalvoLiaViewModel.chapterListUpdate(list: List<ChapterItem>) {
    windowCatalogList.fastUpdateValue(toCatalogItems(list))
}
