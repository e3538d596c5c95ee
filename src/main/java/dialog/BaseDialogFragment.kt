/*
 * Base for dialog fragments that sets the dialog window's size, gravity and transparent background
 * on every start, with overridable properties for each. Showing and dismissing catch state-related
 * exceptions and only print them. Subclasses either name a layout for the default onCreateView or
 * build their own view. They may also attach a tracking node to the host's visible tracked
 * fragment or to the activity.
 */
package dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.exposure.BaseStateFragment
import app.exposure.BaseStateViewActivity
import colors.ColorRes
import tracking.ViewTrackNode
import tracking.getViewTrack

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * An IllegalStateException from the dismissal is printed and not rethrown, so a late dismiss
     * does not crash the caller.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * One flag drives both touch-outside and back-key cancelling in onStart. It is false by
     * default, so neither closes the dialog.
     */
    protected open val isCancelableOnTouchOutside: Boolean = false

    /**
     * Whether the dialog spans the screen width (the default); otherwise it is as wide as its
     * content.
     */
    protected open fun getFullWidth(): Boolean = true

    /**
     * The layout that the default onCreateView inflates; 0 when the subclass builds its own view
     * (as those with a view binding do).
     */
    protected open fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false)
        else super.onCreateView(inflater, container, savedInstanceState)

    protected open val dialogWidth: Int
        get() = if (getFullWidth()) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT

    protected open val dialogHeight: Int = WindowManager.LayoutParams.WRAP_CONTENT

    protected open val dialogGravity: Int = Gravity.CENTER

    /**
     * Links the given track node to the first visible tracked fragment of the host activity,
     * falling back to the activity's own track node.
     */
    protected fun bindParentViewTrack(viewTrack: ViewTrackNode) {
        // A parent that is already set is kept; the search runs only when none is set.
        if (viewTrack.appointParentNode == null) {
            // Any exception during the lookup is swallowed, leaving the parent as it was found.
            try {
                val v4Fragments = activity?.supportFragmentManager?.fragments
                if (v4Fragments != null) {
                    for (v4Fragment in v4Fragments) {
                        // The loop stops at the first visible BaseStateFragment even if its view
                        // yields no track node. In that case the activity fallback below applies.
                        if (v4Fragment != null && v4Fragment.isVisible && v4Fragment is BaseStateFragment) {
                            viewTrack.appointParentNode = v4Fragment.view?.getViewTrack()
                            break
                        }
                    }
                }
                val parentActivity = activity
                if (viewTrack.appointParentNode == null && parentActivity is BaseStateViewActivity) {
                    viewTrack.appointParentNode = parentActivity.mViewTrack
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The width, height and gravity getters are read again on every start, so overrides that
        // compute a value, such as a width from resources, take effect each time.
        dialog?.window?.apply {
            setLayout(dialogWidth, dialogHeight)
            setBackgroundDrawableResource(ColorRes.transparent)
            setGravity(dialogGravity)
        }
        dialog?.setCanceledOnTouchOutside(isCancelableOnTouchOutside)
        dialog?.setCancelable(isCancelableOnTouchOutside)
    }

    /**
     * Both IllegalStateException and BadTokenException are printed and swallowed, so a failed show
     * returns quietly.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }
}
