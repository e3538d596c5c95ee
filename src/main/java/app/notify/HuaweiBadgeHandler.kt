/*
 * Sets the badge through the change_badge method of a launcher settings content provider. It sends
 * this app's package name, the class name from the given component, and the count in one Bundle.
 */
package app.notify

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle

class HuaweiBadgeHandler : AbstractBadgeHandler() {
    override fun applyBadgeCount(context: Context, componentName: ComponentName, count: Int) {
        val className = componentName.getClassName()
        val bundle = Bundle()
        bundle.putString("package", context.packageName)
        bundle.putString("class", className)
        bundle.putInt("badgenumber", count)
        context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle)
    }
}
