package com.torbedor.eva.readUI

import com.torbedor.readFunc.fee.manager.AbsFeeIntent
import com.torbedor.readFunc.fee.manager.FeeManager
import drm.DrmTimeStampListener
import fee.FeeIntent as ChapFeeIntent

/**
 * Listens for the server time fetched after a chapter failed on an invalid DRM time stamp, then
 * takes that chapter up again as the reader does after a chapter download: the engine is told the
 * download finished when the book is open and opened, the position is reopened and a chapter fee
 * flow starts when it is open but not yet opened, otherwise the whole book is reopened. A failed
 * fetch leaves the chapter failed.
 */
internal class RalvoLiaFragmentHost2(
  private val fragment: RalvoLiaFragment,
  private val chapId: Int
) : DrmTimeStampListener {
  override fun onComplete(timeStamp: String) {
    if (fragment.mCore.isBookOpened) {
      if (fragment.mBookOpenSuccess) {
        fragment.mCore.notifyDownLoadChapFinish(true)
      } else {
        fragment.mBook?.openPosition()
        FeeManager.getInstance().startFee(
          ChapFeeIntent(AbsFeeIntent.FeeType.CHAP, false, fragment.mBookId, chapId, null)
        )
      }
    } else {
      fragment.mBook?.openBook()
    }
  }

  override fun onError(data: String) {}
}
