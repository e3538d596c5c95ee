/*
 * Shows a popup image from an OperateEventConfigModel. It closes when the second image is tapped,
 * and a tap elsewhere follows the model's route. showWithInstance passes the model through the
 * fragment arguments, and onCreateView links the root to the parent fragment's tracking node.
 * onViewCreated reads the model back, wires the clicks and reports a pop_window exposure event.
 */
package app.home.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.common.view.withDebounceClick
import com.torbedor.valrovel.main.impl.model.OperateEventConfigModel
import dialog.BaseDialogFragment
import image.loadImage
import navigation.Navigator
import org.json.JSONObject
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent
import ui.binding.ImagePairBinding

class PopupDialogFragment : BaseDialogFragment() {
    private lateinit var viewBinding: ImagePairBinding

    private var data: OperateEventConfigModel? = null

    companion object {
        fun showWithInstance(
            fragmentManager: FragmentManager,
            data: OperateEventConfigModel,
        ): PopupDialogFragment {
            val fragment = PopupDialogFragment()
            val bundle = Bundle()
            // The model travels as a Serializable argument so that onViewCreated can read it back
            // under the same key.
            bundle.putSerializable("key_dialog_data", data)
            fragment.arguments = bundle
            fragment.show(fragmentManager, "")
            return fragment
        }

        private fun onCloseClicked(fragment: PopupDialogFragment, view: View) {
            fragment.dismiss()
        }


        private fun onRootClicked(
            data: OperateEventConfigModel,
            fragment: PopupDialogFragment,
            view: View,
        ) {
            // Navigation is skipped for a null or blank routePath, but the click is still tracked
            // and the popup is still dismissed.
            if (!data.routePath.isNullOrBlank()) {
                Navigator.dispatch(data.routePath)
            }

            JSONObject().apply {
                putIfAbsent("window_name", "activity_popup")
                putIfAbsent("window_type", "弹窗")
                putIfAbsent("window_id", data.id)
            }.run { view.doTrackEvent("click_window", this) }

            fragment.dismiss()

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewBinding = ImagePairBinding.inflate(inflater, container, false)
        val viewTrackNode = ViewTrackNode(viewBinding.root) { _, _, _ -> false }
        // The tracking node's parent is set to the parent fragment's view track so that this
        // dialog's events sit under it, and it stays null when there is no parent fragment.
        viewTrackNode.appointParentNode = parentFragment?.view?.getViewTrack()
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        data = arguments?.getSerializable("key_dialog_data") as OperateEventConfigModel
        data?.let { data ->
            viewBinding.primaryImage.loadImage(data.pic)
            // Both handlers are debounced, and each of them ends by dismissing the dialog.
            viewBinding.secondaryImage.withDebounceClick {
                onCloseClicked(this, it)
            }
            viewBinding.root.withDebounceClick {
                onRootClicked(data, this, it)
            }

            JSONObject().apply {
                putIfAbsent("window_name", "activity_popup")
                putIfAbsent("window_type", "弹窗")
                putIfAbsent("window_id", data.id)
            }.run { viewBinding.root.doTrackEvent("pop_window", this) }
        }

    }


}
