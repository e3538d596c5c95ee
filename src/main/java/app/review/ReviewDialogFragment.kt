/*
 * Shows a review prompt whose texts are localized by the signed-in user's language, falling back
 * to "EN-US" when no provider is available. Creating the view builds tracking nodes and links the
 * root node to the parent fragment's track, so events from this window get a window name added.
 * Showing the dialog records the time and a yearly show count in ReviewConfig. Each button sets
 * ReviewConfig.shortTime, logs a click with its English label, may open the help page or the
 * review flow, and then dismisses.
 */
package app.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import account.api.MineProvider
import app.common.view.withDebounceClick
import app.config.ReviewConfig
import app.navtab.InAppReview
import dialog.BaseDialogFragment
import org.json.JSONObject
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent
import ui.binding.ImageTextsBinding

class ReviewDialogFragment : BaseDialogFragment() {

    /**
     * Creates a new instance, shows it with no tag, and returns it to the caller.
     */
    companion object factory {
        fun show(fragmentManager: FragmentManager): ReviewDialogFragment {
            val dialog = ReviewDialogFragment()
            dialog.show(fragmentManager, null)
            return dialog
        }
    }

    /**
     * Assigned in onCreateView, so reading it before the view exists throws.
     */
    private lateinit var viewBinding: ImageTextsBinding

    /**
     * Callers always pass the "EN-US" label, so the logged content stays the same whatever
     * language is displayed.
     */
    private fun trackClick(view: View, click: String) {
        view.doTrackEvent(
            "click_window",
            JSONObject().apply { putIfAbsent("content", click) }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = ImageTextsBinding.inflate(inflater, container, false)
        val viewTrack = ViewTrackNode(viewBinding.root) { view, type, data ->
            if (data != null) {
                // The window name is added only when data is non-null and has no such key yet.
                data.putIfAbsent("window_name", "need_good_socre_pop")
            }
            false
        }
        // Stays null when there is no parent fragment or its view has not been created.
        viewTrack.appointParentNode = parentFragment?.view?.getViewTrack()
        this.bindParentViewTrack(viewTrack)
        ViewTrackNode(viewBinding.reviewGoogle) { view, type, data ->
            false
        }
        ViewTrackNode(viewBinding.reviewLater) { view, type, data ->
            false
        }
        ViewTrackNode(viewBinding.reviewClose) { view, type, data ->
            false
        }
        ViewTrackNode(viewBinding.reviewFeedback) { view, type, data ->
            false
        }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.root.doTrackEvent("pop_window", JSONObject())
        // Runs on every onViewCreated, so a recreated view counts as another show.
        recordShowTime()
        viewBinding.titleText.text =
            InAppReview.getDescription(MineProvider.insOrNull()?.language ?: "EN-US")
        viewBinding.reviewFeedback.text =
            InAppReview.getFeedBack(MineProvider.insOrNull()?.language ?: "EN-US")
        viewBinding.reviewGoogle.text =
            InAppReview.getFiveStar(MineProvider.insOrNull()?.language ?: "EN-US")
        viewBinding.reviewLater.text =
            InAppReview.getClose(MineProvider.insOrNull()?.language ?: "EN-US")
        viewBinding.reviewClose.withDebounceClick { onCloseClick(it) }
        viewBinding.reviewFeedback.withDebounceClick { onFeedbackClick(it) }
        viewBinding.reviewGoogle.withDebounceClick { onGoogleReviewClick(it) }
        viewBinding.reviewLater.withDebounceClick { onReviewLaterClick(it) }
    }

    // 点击 关闭
    private fun onCloseClick(view: View) {
        ReviewConfig.shortTime = false
        trackClick(view, InAppReview.getClose("EN-US"))
        dismiss()
    }

    // 点击帮助中心
    private fun onFeedbackClick(view: View) {
        ReviewConfig.shortTime = false
        trackClick(view, InAppReview.getFeedBack("EN-US"))
        MineProvider.insOrNull()?.startHelpPage()
        dismiss()
    }

    // 点击去给个五星好评
    private fun onGoogleReviewClick(view: View) {
        // The Google and later buttons set shortTime to true; the close and feedback buttons set
        // it to false.
        ReviewConfig.shortTime = true
        trackClick(view, InAppReview.getFiveStar("EN-US"))
        // When the fragment is detached, activity is null and the review is skipped, but the
        // dialog is still dismissed.
        activity?.let { InAppReview.review(it) }
        dismiss()
    }

    // 点击稍后评价
    private fun onReviewLaterClick(view: View) {
        ReviewConfig.shortTime = true
        trackClick(view, InAppReview.getClose("EN-US"))
        dismiss()
    }

    // Stores the show time and counts shows per year, restarting the count once a year has passed
    private fun recordShowTime() {
        val currentTimeMillis = System.currentTimeMillis()
        ReviewConfig.lastTime = currentTimeMillis
        // The window is 365 days, or 31,536,000,000 ms: a show 200 days after lastTimeYear makes
        // countYear 2, while one 366 days after restarts the window with countYear 1.
        if (currentTimeMillis - ReviewConfig.lastTimeYear > 1000L * 60 * 60 * 24 * 365) {
            ReviewConfig.lastTimeYear = currentTimeMillis
            ReviewConfig.countYear = 1
        } else {
            ReviewConfig.countYear += 1
        }
    }
}
