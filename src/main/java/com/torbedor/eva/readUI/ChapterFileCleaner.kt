/*
 * Deletes the "zycp" files directly inside path, then restarts the reader at chapterIndex on the
 * main thread. If path can't be listed, nothing is deleted but the restart still runs; any
 * exception is logged with bookId.
 */
package com.torbedor.eva.readUI

import android.app.Activity
import log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class ChapterFileCleaner(
  private val path: String,
  private val bookId: Int,
  private val activity: Activity?,
  private val chapterIndex: Int,
) {

  suspend operator fun invoke() {
    try {

      File(path).listFiles()?.forEach {
        if (it.isFile && it.name.endsWith("zycp")) {
          Logger.i("BB_VM", "删除章节文件，文件为：" + it.absolutePath)
          it.delete()
        }
      }

      withContext(Dispatchers.Main) {
        ReaderRestarter(activity, chapterIndex).invoke()
      }
    } catch (ex: Exception) {
      Logger.e("BB_VM", buildString {
        append("章节文件删除失败，书籍 id ：")
        append(bookId)
      }, ex)
    }
  }
}
