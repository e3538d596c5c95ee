/*
 * Runs the Facebook login guide as one DialogTask. loadDialogData allows it only if no show is
 * recorded for today and FacebookLoginGuideProvider.shouldGuide agrees. show opens the dialog
 * through the FacebookLoginGuide service, and forceDismiss closes it the same way. The daily limit
 * rests on one timestamp kept in preferences, written only when a dialog really opened.
 */
package app.account2

import account.api.FacebookLoginGuide
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.device.ActivityTracker
import app.prefs.PrefsHelper
import app.reader.recommend.DialogTask
import oaid.DateUtils

/**
 * The Facebook login guide as a step of the home popup chain (route
 * /main/account/facebook_login_guide_DIALOG_TASK): shown at most once a day, when the guide
 * applies to the user.
 */
class FacebookLoginGuideTaskProvider(
    override var bundleParams: Bundle? = null,
    override var notifyAction: ((String) -> Unit)? = null,
) : DialogTask {

    private object ShowRecord : PrefsHelper() {
        private const val FILE = "facebook_login_guide"
        private const val KEY_LAST_SHOWN = "key_last_shown_time"

        /**
         * Reads 0 while nothing is stored, which loadDialogData treats as never shown.
         */
        var lastShownTime: Long
            get() = getPreferences(FILE).getLong(KEY_LAST_SHOWN, 0L)
            set(value) = saveEditor(getEditor(FILE).putLong(KEY_LAST_SHOWN, value))
    }

    override fun customerName(): String = "Facebook登录引导弹窗"

    override suspend fun loadDialogData(): Boolean {
        val last = ShowRecord.lastShownTime
        val shownToday = last > 0 && DateUtils.isSameDate(last, System.currentTimeMillis())
        return !shownToday && FacebookLoginGuideProvider.shouldGuide()
    }

    override fun checkNeedfulParams(): Boolean = true

    override fun show(): Boolean {
        val activity = ActivityTracker.getInstance().topActivity as? FragmentActivity ?: return false
        if (activity.isFinishing) return false
        val shown = FacebookLoginGuide.instOrNull()?.openFacebookDialog(activity, activity.supportFragmentManager) == true
        // A failed attempt stores nothing, so the guide can still try again the same day.
        if (shown) ShowRecord.lastShownTime = System.currentTimeMillis()
        return shown
    }

    override fun forceDismiss() {
        FacebookLoginGuide.instOrNull()?.forceDismissFacebookDialog()
    }
}
