/*
 * Contract for one queued dialog: it carries parameters and a notify callback, loads its data,
 * checks its inputs, shows itself and can be forced closed.
 */
package app.reader.recommend

import android.os.Bundle
import com.torbedor.router.api.IProvider

interface DialogTask : IProvider {
  var bundleParams: Bundle?
  var notifyAction: ((String) -> Unit)?
  fun customerName(): String
  suspend fun loadDialogData(): Boolean
  fun checkNeedfulParams(): Boolean
  fun forceDismiss()
  fun show(): Boolean
}
