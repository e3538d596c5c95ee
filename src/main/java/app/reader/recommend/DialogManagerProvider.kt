/*
 * Declares a router-provided service that shows or hides a shared progress dialog and runs lists
 * of DialogTask items; instOrNull looks up the implementation registered at this route and may
 * return null.
 */
package app.reader.recommend

import androidx.fragment.app.FragmentActivity
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface DialogManagerProvider : IProvider {
  companion object {
    val instance get() = this
    fun instOrNull() =
      insOrNull(DialogManagerProvider::class, "/main/dialog_manager/provider_dialog_manager")
  }

  fun showCommonProgressDialog(activity: FragmentActivity?, message: String, progress: Int, max: Int)
  fun hideCommonProgressDialog()
  fun showDialog(activity: FragmentActivity, dialogTaskList: List<DialogTask>)
}
