/*
 * Adapts the pay-detainment dialog to the DialogTask contract. Loading and the parameter check
 * always succeed, so everything depends on show(). That method reads a PayDetainment from
 * bundleParams and passes it, with the given fragment manager and a source tag, to
 * PayDetainmentProvider.
 */
package app.reader.recommend

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.vip.PayDetainmentProvider
import com.torbedor.valrovel.wallet.api.model.PayDetainment

class PayDetainmentDialogTask(
  override var bundleParams: Bundle?,
  private val fragmentManager: FragmentManager,
  override var notifyAction: ((String) -> Unit)? = null
) : DialogTask {

  override suspend fun loadDialogData(): Boolean {
    return true
  }

  override fun checkNeedfulParams() = true

  /**
   * Does nothing when no PayDetainmentProvider is registered.
   */
  override fun forceDismiss() {
    PayDetainmentProvider.instOrNull()?.forceDismissPayDetainmentDialog()
  }

  override fun customerName(): String {
    return ""
  }

  override fun show(): Boolean {
    // API 33 and later use the class-typed getParcelable; older versions use the untyped form. A
    // null bundle or a missing key makes show() return false.
    val detainmentData =
      bundleParams?.let { if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("key_detainment_data",  PayDetainment::class.java) else it.getParcelable<PayDetainment>("key_detainment_data") } ?: return false
    // It also returns false when no provider is registered, and nothing is shown.
    val provider = PayDetainmentProvider.instOrNull() ?: return false
    provider.showPayDetainmentDialog(
      fragmentManager,
      detainmentData,
      "pay_detainment_dialog_out_read"
    )
    return true
  }

  companion object {

  }
}
