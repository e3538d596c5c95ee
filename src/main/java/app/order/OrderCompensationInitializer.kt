/*
 * Starts order compensation at app startup when a purchase provider instance exists.
 */
package app.order

import android.app.Application
import billing2.PurchaseProvider
import startup.BaseInitializer

class OrderCompensationInitializer : BaseInitializer() {
  override fun initInner(app: Application) {
    PurchaseProvider.instOrNull()?.startOrderCompensation(app)
  }
}
