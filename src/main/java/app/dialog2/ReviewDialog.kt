/*
 * Wraps the review prompt as a DialogTask: loading and parameter checks always succeed, and show
 * asks ReviewService to display the dialog over the top activity, keeping the fragment so
 * forceDismiss can close it.
 */
package app.dialog2

import android.os.Bundle
import app.main.services.ReviewService
import app.reader.recommend.DialogTask

class ReviewDialog(
    override var bundleParams: Bundle? = null,
    override var notifyAction: ((id: String) -> Unit)? = null
) : DialogTask {

    private var dialog: androidx.fragment.app.DialogFragment? = null

    override fun customerName(): String {
        return "评分弹窗"
    }

    override suspend fun loadDialogData(): Boolean {
        return true
    }

    override fun show(): Boolean {
        dialog = ReviewService.insOrNull()?.showReviewDialogByTopActivity()
        // False when the service is absent or returned no dialog.
        return dialog != null
    }

    override fun forceDismiss() {
        dialog?.dismiss()
    }

    override fun checkNeedfulParams(): Boolean {
        return true
    }

    companion object
}
