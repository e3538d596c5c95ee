package app.book2

import android.content.res.Configuration
import android.content.res.Resources

/**
 * Paddings for "diff" screens, i.e. screens with a cutout (notch): the status bar of such a
 * screen is taller than the standard 24dp, and the reader keeps its text and info bars clear of
 * the cutout. On other screens every extra padding is 0.
 */
object LayoutHelper {
    @JvmField
    val instance: LayoutHelper = this

    /** Whether the screen has a cutout; UtilsInit fills it in at start-up. */
    @Volatile
    var mIsDiffScreen: Boolean = false
    @Volatile
    private var checked = false

    /** Side inset of the info bar texts on a diff screen (rounded corners), in pixels. */
    val mInforBarLRPadding: Int
        get() = dip(16)

    fun isDiffScreen(): Boolean {
        if (!checked) {
            mIsDiffScreen = statusBarHeight() > dip(24)
            checked = true
        }
        return mIsDiffScreen
    }

    /** Top/bottom padding used instead of the configured one while the info bars are hidden. */
    fun getDefaultPadding(): Int = if (isDiffScreen()) statusBarHeight() else 0

    fun getMinPaddingTop(): Int = if (isDiffScreen()) statusBarHeight() else 0

    /** Extra padding for the cutout, left/top/right/bottom: on the top in portrait, on the left in landscape. */
    fun getPaddingArray(): IntArray {
        if (!isDiffScreen()) return intArrayOf(0, 0, 0, 0)
        val depth = statusBarHeight()
        return if (Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            intArrayOf(depth, 0, 0, 0)
        } else {
            intArrayOf(0, depth, 0, 0)
        }
    }

    /** Added to the top info bar's height so that the engine draws it below the cutout. */
    fun getTopPaddingForEngine(): Int = getPaddingArray()[1]

    private fun statusBarHeight(): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else dip(24)
    }

    private fun dip(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
