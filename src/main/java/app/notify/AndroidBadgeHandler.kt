/*
 * Sets the badge by calling the setAppBadgeCount method of a fixed badge content provider, with
 * the count in a Bundle. The component name is not used.
 */
package app.notify

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle

class AndroidBadgeHandler : AbstractBadgeHandler() {
    override fun applyBadgeCount(context: Context, componentName: ComponentName, count: Int) {
        val bundle = Bundle()
        bundle.putInt("app_badge_count", count)
        context.contentResolver.call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, bundle)
    }
}
