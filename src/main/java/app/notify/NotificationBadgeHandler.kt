/*
 * Sets the badge by posting a notification whose count is written into a hidden object reached by
 * reflection. It resolves the home activity to borrow its icon, builds an empty notification, and
 * reads its extraNotification field. It then invokes setMessageCount on that object and posts the
 * notification. If the field or method is missing, one of the declared exceptions is thrown, and
 * BadgeProvider logs it.
 */
package app.notify

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException

class NotificationBadgeHandler : AbstractBadgeHandler() {
    @Throws(IllegalAccessException::class, NoSuchFieldException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun applyBadgeCount(context: Context, componentName: ComponentName, count: Int) {
        val launchIntent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_HOME)
        // If no activity handles the home intent, nothing is posted and the badge stays as it was.
        val resolveInfo = context.packageManager.resolveActivity(
            launchIntent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
            ?: return
        val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification that carries the badge count
        val notification: Notification = Notification.Builder(context).setContentTitle("")
            .setContentText("")
            .setSmallIcon(resolveInfo.iconResource)
            .build()

        // Reflect the non exposed field
        val extraNotificationField: Field = notification.javaClass.getDeclaredField("extraNotification")
        val extraNotification: Any? = extraNotificationField.get(notification)

        // Reflect the non exposed method
        val setMessageCountMethod = extraNotification?.javaClass?.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType)
        // If the field holds null, the count is never set, but the empty notification is still
        // posted below.
        setMessageCountMethod?.invoke(extraNotification, count)
        // Using a fixed id of 0 makes each call replace this app's previous badge notification
        // instead of adding another.
        notifyManager.notify(0, notification)
    }
}
