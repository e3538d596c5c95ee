/*
 * Exposes the singleton CustomTabLauncher as an instantiable CustomTabProvider by forwarding both
 * calls to it with the same arguments.
 */
package customtab

import android.app.Activity
import android.os.Bundle
import router.CustomTabProvider

class CustomTabProxy :CustomTabProvider{
    private val launcher = CustomTabLauncher

    override fun openUrl(url: String, activity: Activity, bundle: Bundle?) {
        launcher.openUrl(url, activity, bundle)
    }

    override fun openUrlByTopActivity(url: String, bundle: Bundle?) {
        launcher.openUrlByTopActivity(url, bundle)
    }
}
