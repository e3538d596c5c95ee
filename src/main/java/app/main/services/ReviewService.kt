/*
 * Declares the in-app review contract, reached through the companion insOrNull: a read-time limit,
 * updating dialog data together with a premium flag, checking whether the dialog may show, and
 * showing it over the top activity, which returns a nullable DialogFragment.
 */
package app.main.services

import androidx.fragment.app.DialogFragment
import app.config2.ReviewDialogData
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull as routerInsOrNull

/**
 * 应用内评分
 */
interface ReviewService : IProvider {
    // 阅读时长限制

    fun getReadTimeLimit(): Int

    fun updateReviewDialogData(enablePremium: Boolean, reviewDialogData: ReviewDialogData?)

    fun canShowReviewDialog(): Boolean

    fun showReviewDialogByTopActivity(): DialogFragment?

    companion object {
        val holder get() = this

        @JvmStatic
        fun insOrNull(): ReviewService? =
            routerInsOrNull(ReviewService::class, "/main/main/review/")

    }
}
