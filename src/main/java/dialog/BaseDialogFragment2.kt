package dialog

import android.view.Gravity
import android.view.WindowManager

/**
 * A dialog fragment shown at the bottom of the screen, as the reader's menus and purchase panels
 * are. It is as wide as its content unless [isFullWidth], then it spans the screen edge to edge;
 * its height is [getHeightParam].
 */
abstract class BaseDialogFragment2 : BaseDialogFragment() {

    open fun isFullWidth(): Boolean = false

    open fun getHeightParam(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override val dialogWidth: Int
        get() = if (isFullWidth()) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT

    override val dialogHeight: Int
        get() = getHeightParam()

    override val dialogGravity: Int = Gravity.BOTTOM

    override fun onStart() {
        super.onStart()
        // the window's own padding would keep a full-width dialog off the screen edges
        if (isFullWidth()) {
            dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        }
    }
}
