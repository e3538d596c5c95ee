/*
 * Asks the user to turn on notifications in a dialog fragment. onCreateView inflates the layout
 * and links the root and the action button into the view-tracking tree, under the parent
 * fragment's track node when there is one. onViewCreated sends a pop_window event. The action
 * button opens the notification settings page, sends a click_window event with the button text,
 * then closes the dialog. The close icon only dismisses it.
 */
package app.notifydialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.common.view.withDebounceClick
import app.permission2.PermissionManager
import dialog.BaseDialogFragment
import org.json.JSONObject
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent
import ui.binding2.PageLayoutBinding

class NotifyPermissionDialog : BaseDialogFragment() {

    private lateinit var binding: PageLayoutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PageLayoutBinding.inflate(inflater, container, false)
        // The root node adds window_name to the params passing through it only when that key is
        // not already set.
        ViewTrackNode(binding.root) { _, _, params ->
            params?.putIfAbsent("window_name", "push_permission")
            false
        }.run {
            // appointParentNode is null when there is no parent fragment or the parent has no view
            // yet.
            appointParentNode = getParentFragment()?.view?.getViewTrack()
            bindParentViewTrack(this)
        }
        ViewTrackNode(binding.tvDialogNotificationPermission) { _, _, _ -> false }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivDialogNotificationPermissionClose.withDebounceClick {
            dismiss()
        }

        binding.tvDialogNotificationPermission.withDebounceClick {
            // With no PermissionManager instance the settings page is not opened, but the click is
            // still tracked and the dialog still closes.
            PermissionManager.instOrNull()?.toNotifyPermissionSetPage(activity)

            binding.tvDialogNotificationPermission.doTrackEvent("click_window", JSONObject().apply {
                putIfAbsent("content", binding.tvDialogNotificationPermission.text)
            })
            dismiss()
        }

        // Sent each time the view is created, not once per dialog instance.
        binding.root.doTrackEvent("pop_window", JSONObject())
    }

    companion object Factory {
        /**
         * FACTORY returns the companion itself.
         */
        val FACTORY get() = this

        fun showWithInstance(fragmentManager: FragmentManager): NotifyPermissionDialog {
            val dialog = NotifyPermissionDialog()
            // Shown with an empty tag; the instance is returned so the caller can hold it and
            // dismiss it later.
            dialog.show(fragmentManager, "")
            return dialog
        }

    }

}
