package ui.progress

import com.torbedor.router.api.IProvider

interface ProgressDialogProvider : IProvider {
    /**
     * listener and param are optional and both default to null.
     */
    fun showProgressDialog(message: String, listener: ProgressCancelListener? = null, param: Any? = null)
    fun hideProgressDialog()

    interface ProgressCancelListener {
        fun onCancel(param: Any?)
    }
}
