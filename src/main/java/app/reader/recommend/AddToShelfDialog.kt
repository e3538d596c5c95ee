/*
 * Shows an add-to-shelf prompt whose three controls each log a tracking event, then finish the
 * host activity and dismiss the dialog. Only the subtitle control also adds the book to the shelf
 * through the activity-scoped view model first. The root view's tracking node is linked to the
 * parent fragment's tracking node, and an exposure event is sent on every resume.
 */
package app.reader.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding2.ImageTextPairBinding
import com.torbedor.eva.readUI.RalvoLiaViewModel
import dialog.BaseDialogFragment
import org.json.JSONObject
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent
import app.common.view.withDebounceClick

class AddToShelfDialog : BaseDialogFragment() {

    companion object {

        /**
         * Uses the fragment's child fragment manager, so that fragment becomes this dialog's
         * parentFragment, which onCreateView reads for tracking.
         */
        fun show(fragment: Fragment) {
            val dialog: BaseDialogFragment = AddToShelfDialog()
            dialog.show(fragment.childFragmentManager, "")
        }
    }

    /**
     * Assigned in onCreateView; onResume and the click handlers read it, so they depend on the
     * view having been created.
     */
    private lateinit var viewBinding: ImageTextPairBinding

    private fun getViewModel(): RalvoLiaViewModel {
        // Scoped to the activity, so this is the same RalvoLiaViewModel instance the host
        // reader uses, not one owned by the dialog.
        return ViewModelProvider(
            requireActivity(), ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(RalvoLiaViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = ImageTextPairBinding.inflate(inflater, container, false)
        val rootTrack = ViewTrackNode(viewBinding.root) { _, _, _ -> false }
        // Attaches this dialog's tracking under the host fragment's view; if there is no parent
        // fragment or view, the value is null.
        rootTrack.appointParentNode = parentFragment?.view?.getViewTrack()
        bindParentViewTrack(rootTrack)
        // Gives each clickable view its own tracking node before its click events are sent.
        ViewTrackNode(viewBinding.imageRight) { _, _, _ -> false }
        ViewTrackNode(viewBinding.subtitleText) { _, _, _ -> false }
        ViewTrackNode(viewBinding.countText) { _, _, _ -> false }
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the dialog reports the exposure again.
        viewBinding.root.doTrackEvent("pop_window", JSONObject().apply {
            putIfAbsent("window_name", "adshelf_ expose")
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.subtitleText.withDebounceClick {
            it.doTrackEvent("click_window", JSONObject().apply {
                putIfAbsent("window_name", "adshelf_ad_click")
            })
            // Runs before finishing the activity, so the shelf request is made while the activity
            // is still alive.
            getViewModel().addBook2Shelf(true, true, viewBinding.root)
            activity?.finish()
            dismiss()
        }
        viewBinding.countText.withDebounceClick {
            it.doTrackEvent("click_window", JSONObject().apply {
                putIfAbsent("window_name", "adshelf_close_click")
            })
            activity?.finish()
            dismiss()
        }
        // Logs the same window name as the count text, so the two close controls cannot be told
        // apart in tracking.
        viewBinding.imageRight.withDebounceClick {
            it.doTrackEvent("click_window", JSONObject().apply {
                putIfAbsent("window_name", "adshelf_close_click")
            })
            activity?.finish()
            dismiss()
        }
    }
}
