/*
 * A router provider whose ReviewService members are all delegated to the nested ReviewDialogImpl
 * object. That object passes eligibility, the read-time limit and data updates to InAppReview. It
 * shows the review dialog on the activity that ActivityTracker reports as topmost.
 */
package app.appstate

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.config2.ReviewDialogData
import app.device.ActivityTracker
import app.main.services.ReviewService
import app.navtab.InAppReview
import app.review.ReviewDialogFragment
import com.torbedor.router.api.IProvider

class ReviewDialogProvider : IProvider, ReviewService by ReviewDialogImpl {

    object ReviewDialogImpl : ReviewService {
        override fun canShowReviewDialog(): Boolean = InAppReview.canShowReviewDialog()

        override fun getReadTimeLimit(): Int = InAppReview.getReadTimeLimit()

        /**
         * Returns null if there is no top activity, if it is not a FragmentActivity, or if it is
         * finishing; otherwise it returns the result of the factory's show.
         */
        override fun showReviewDialogByTopActivity(): DialogFragment? {
            var dialog: DialogFragment? = null
            (ActivityTracker.getInstance().topActivity as? FragmentActivity)?.apply {
                if (!isFinishing) {
                    dialog = ReviewDialogFragment.factory.show(supportFragmentManager)
                }
            }
            return dialog
        }

        override fun updateReviewDialogData(
            autoShowReviewDialog: Boolean,
            reviewDialogData: ReviewDialogData?
        ) {
            InAppReview.updateReviewDialogData(autoShowReviewDialog, reviewDialogData)
        }

    }
}
