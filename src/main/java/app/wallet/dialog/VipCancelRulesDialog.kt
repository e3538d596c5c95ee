/*
 * Shows a card dialog with three equally wide images and a footer that puts the VIP cancel rules
 * time from VipProvider between two string resources. Each resume, and each tap on the subtitle or
 * first image, sends a tracking event for the window. When the dialog has no parent fragment,
 * those events are also tagged with the reader page. Either tap dismisses the dialog.
 */
package app.wallet.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.common.view.withDebounceClick
import app.device.ScreenUtils
import app.ui.binding3.GridCardBinding
import app.util.dpToPx
import app.vip.VipProvider
import res.StringRes
import dialog.BaseDialogFragment
import org.json.JSONObject
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent

class VipCancelRulesDialog : BaseDialogFragment() {

    private lateinit var viewBinding: GridCardBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = GridCardBinding.inflate(inflater, container, false)

        // Track node for the dialog root, attached under the parent fragment's view track
        ViewTrackNode(viewBinding.root) { _, _, _ -> false }.run {
            // With no parent fragment, or a parent without a view, the parent node is set to null.
            appointParentNode = parentFragment?.view?.let { it.getViewTrack() }
        }

        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the dialog logs another window-shown event.
        viewBinding.root.doTrackEvent(
            event = "pop_window",
            params = JSONObject().apply {
                putIfAbsent("window_name", "paypal_subscribe_success")

                if (parentFragment == null) {
                    putIfAbsent("page_type", "read")
                    putIfAbsent("page", "阅读器")
                }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each image gets a third of the screen width left after subtracting 44, 20 and 8 dp twice
        // each; at 1080 px and density 3 that is (1080 - 432) / 3 = 216 px.
        val width =
            ((ScreenUtils.getScreenWidth(context) - dpToPx(44) - dpToPx(44) - dpToPx(20) - dpToPx(20) - dpToPx(8) - dpToPx(8)) / 3f).toInt()

        (viewBinding.fourthImage.layoutParams as ConstraintLayout.LayoutParams).width = width
        (viewBinding.fifthImage.layoutParams as ConstraintLayout.LayoutParams).width = width
        (viewBinding.sixthImage.layoutParams as ConstraintLayout.LayoutParams).width = width

        // Footer reads prefix, cancel rules time and suffix, separated by single spaces.
        viewBinding.footerText.text = "${context?.getString(StringRes.vip_cancel_rules_prefix)} ${
            VipProvider.instOrNull()?.vipCancelRulesTime
        } ${context?.getString(StringRes.vip_cancel_rules_suffix)}"

        viewBinding.subtitleText.withDebounceClick {
            viewBinding.root.doTrackEvent(
                event = "click_window",
                params = JSONObject().apply {
                    putIfAbsent("window_name", "paypal_subscribe_success")

                    if (parentFragment == null) {
                        putIfAbsent("page_type", "read")
                        putIfAbsent("page", "阅读器")
                    }
                },
            )
            dismiss()
        }

        viewBinding.firstImage.withDebounceClick {
            viewBinding.root.doTrackEvent(
                event = "click_window",
                params = JSONObject().apply {
                    putIfAbsent("window_name", "paypal_subscribe_success")

                    if (parentFragment == null) {
                        putIfAbsent("page_type", "read")
                        putIfAbsent("page", "阅读器")
                    }
                },
            )
            dismiss()
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // Creates a fresh instance each call and shows it under an empty fragment tag.
            VipCancelRulesDialog().show(fragmentManager, "")
        }
    }
}
