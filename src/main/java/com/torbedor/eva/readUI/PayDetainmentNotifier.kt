/*
 * Passes the record to the provider's dialog-shown callback; if no provider instance exists,
 * nothing happens.
 */
package com.torbedor.eva.readUI

import app.vip.PayDetainmentProvider
import com.torbedor.valrovel.wallet.api.model.PayDetainmentRecord

internal class PayDetainmentNotifier(
  private val record: PayDetainmentRecord,
) {

  suspend operator fun invoke() {
    PayDetainmentProvider.locator.instOrNull()?.onPayDetainmentDialogShow(record)
  }
}
