/*
 * Reader UI listener that sends every toast request to ToastUtil.centerShow and does nothing else.
 */
package com.torbedor.eva.readUI

import app.device.ToastUtil
import app.reader.callback.ReaderUiListener

class ReaderEventAdapter : ReaderUiListener {
    override fun showToast(msg: String) {
        ToastUtil.centerShow(msg)
    }
}
