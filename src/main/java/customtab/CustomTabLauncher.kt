/*
 * Opens web links in a Custom Tab, using either a caller-supplied activity or the activity that
 * ActivityTracker reports as topmost. Both entry points ignore empty URLs and only log them. Each
 * launch builds a default CustomTabsIntent.
 */
package customtab

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import app.device.ActivityTracker
import log.Logger
import router.CustomTabProvider

/**
 * 使用CustomTab打开链接
 */
internal object CustomTabLauncher : CustomTabProvider {
    private const val TAG: String = "custom_tab_web"

    override fun openUrl(url: String, activity: Activity, bundle: Bundle?) {
        if (url.isEmpty()) {
            Logger.d(TAG, "url is empty")
            return
        }
        val intent: CustomTabsIntent = CustomTabsIntent.Builder().build()
        intent.launchUrl(activity, Uri.parse(url))
        Logger.d(TAG, "openUrl: $url")
    }

    override fun openUrlByTopActivity(url: String, bundle: Bundle?) {
        if (url.isEmpty()) {
            Logger.d(TAG, "url is empty")
            return
        }

        // If no top activity is tracked, the link is not opened and only a log line is written, so
        // callers get no failure signal.
        val activity = ActivityTracker.getInstance().getTopActivity()
        if (activity != null) {
            val intent: CustomTabsIntent = CustomTabsIntent.Builder().build()
            intent.launchUrl(activity, Uri.parse(url))
            Logger.d(TAG, "openUrlByTopActivity: $url")
        } else {
            Logger.d(TAG, "openUrlByTopActivity,异常！！！")
        }
    }
}
