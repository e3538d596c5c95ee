/*
 * Relaunches the activity with its own intent, now carrying chapterIndex, then finishes it with no
 * transition animation; a null activity only logs.
 */
package com.torbedor.eva.readUI

import android.app.Activity
import log.Logger
import app.reader4.IntentKeys

internal class ReaderRestarter(
  private val activity: Activity?,
  private val chapterIndex: Int,
) {

  suspend operator fun invoke() {
    Logger.i("BB_VM", "重新启动阅读页")
    activity ?: return
    val intent = activity.intent
    intent.putExtra(IntentKeys.chapterIndex, chapterIndex)
    activity.startActivity(intent)
    activity.finish()
    activity.overridePendingTransition(0, 0)
  }
}
