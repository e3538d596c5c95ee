/*
 * Cover in a caller-chosen colour, sized to the ImmersionBar status bar height. The cast needs the
 * context to be a BaseStateViewActivity.
 */
package app.cover

import android.content.Context
import app.exposure.BaseStateViewActivity
import com.gyf.immersionbar.ImmersionBar
import res.CoverRes

class StatusBarCoverDrawable(val context: Context?, colorid: Int) : BaseCoverDrawable(context, colorid) {

    override fun getCoverHeight(): Float {
        return ImmersionBar.getStatusBarHeight(context as BaseStateViewActivity).toFloat()
    }

    override fun bgResId(): Int {
        return CoverRes.statusBarBg
    }
}
