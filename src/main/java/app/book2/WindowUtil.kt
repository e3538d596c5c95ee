/*
 * Keeps process-wide multi-window flags in companion state and adds a helper that parses a string
 * array into ints. The two flags are independent and start false: callers set them through the
 * setters, and the no-argument getters only return what was last stored. The Activity overload of
 * isInMultiWindowBottom measures the window position instead, and it reads only the mode flag.
 */
package app.book2

import android.app.Activity
import com.torbedor.utils.LOG
import com.torbedor.utils.Util

class WindowUtil {
    companion object {
        @JvmField val companion = this // Java reads it as WindowUtil.companion
        /**
         * 当前是否处在多屏模式下
         */
        private var inMultiWindow = false
        private var inMultiWindowBottom = false
        /**
         * Null or empty input gives null, and each entry is trimmed and parsed, with -1 for
         * entries that fail, so [" 3", "x"] gives [3, -1].
         */
        fun convertToArrayInt(arrayStr: Array<String>?): IntArray? {
            if (arrayStr == null || arrayStr.isEmpty()) {
                return null
            }
            val arrayInt = IntArray(arrayStr.size)
            for (i in arrayStr.indices) {
                try {
                    arrayInt[i] = arrayStr[i].trim().toInt()
                } catch (numberFormatException: NumberFormatException) {
                    arrayInt[i] = -1
                }
            }
            return arrayInt
        }

        /**
         * When the mode flag is set, the window counts as the lower pane if its decor view top
         * lies below the status bar height, so a top of 900 against a height of 60 gives true.
         */
        fun isInMultiWindowBottom(activity: Activity): Boolean {
            if (isInMultiWindowMode()) {
                val width = intArrayOf(0, 0)
                activity.window.decorView.getLocationOnScreen(width)
                LOG.I("isInMultiWindowBottom", "isInMultiWindowBottom location[1]:" + width[1] + " getStatusBarHeight:" + Util.getStatusBarHeight(activity))
                return width[1] > Util.getStatusBarHeight(activity)
            }
            return false
        }

        /**
         * 当前是否处在多屏模式下
         */
        fun isInMultiWindowMode(): Boolean {
            return inMultiWindow
        }

        fun setInMultiWindowMode(inMultiWindow: Boolean) {
            Companion.inMultiWindow = inMultiWindow
        }

        /**
         * 当前是否处在多屏模式下 且在靠下屏
         */
        fun isInMultiWindowBottom(): Boolean {
            return inMultiWindowBottom
        }

        /**
         * The value is stored as given, without checking the mode flag.
         */
        fun setInMultiWindowBottom(inMultiWindowBar: Boolean) {
            inMultiWindowBottom = inMultiWindowBar
        }
    }
}
