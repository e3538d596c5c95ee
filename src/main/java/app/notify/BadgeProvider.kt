/*
 * Entry point for badge updates: it builds a handler through BadgeHandlerFactory on first use and
 * keeps it for later calls. Any exception from the handler, including reflection failures, is
 * turned into an error log.
 */
package app.notify

import android.content.ComponentName
import android.content.Context
import log.Logger

class BadgeProvider : app.push2.BadgeProvider {
    private var handler: BadgeHandler? = null

    override fun updateBadgeCount(context: Context, componentName: ComponentName, count: Int) {
        // If the factory yields null, the handler stays null, creation is tried again on the next
        // call, and this update does nothing.
        if (handler == null) {
            handler = BadgeHandlerFactory.createBadgeHandler()
        }
        try {
            Logger.d(TAG, "Using ${handler?.javaClass?.simpleName} to update badge count=${count}")
            handler?.updateBadgeCount(context, componentName, count)
        } catch (e: Exception) {
            Logger.e(TAG, "updateBadgeCount Exception", e);
        }
    }

    companion object {
        private const val TAG = "BadgeProvider"
    }
}
