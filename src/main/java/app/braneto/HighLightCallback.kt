package app.braneto

import app.device.ToastUtil
import app.reader.callback.ReaderUiListener

/**
 * Reader UI callback that only shows toasts; all other events use the interface defaults.
 */
class HighLightCallback : ReaderUiListener {
    /**
     * Sends reader messages to a centered toast.
     */
    override fun showToast(msg: String) {
        ToastUtil.centerShow(msg)
    }
}
