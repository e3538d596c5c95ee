package app.notify

import android.os.Build
import java.util.Locale

/**
 * Picks the badge handler for the launcher of this device's maker: Huawei and Honor take the
 * Huawei launcher provider, Xiaomi the notification's extraNotification count, OPPO and its sister
 * brands the com.android.badge provider. Other makers have none, so null.
 */
object BadgeHandlerFactory {

    fun createBadgeHandler(): BadgeHandler? {
        return when (Build.MANUFACTURER.orEmpty().lowercase(Locale.ROOT)) {
            "huawei", "honor" -> HuaweiBadgeHandler()
            "xiaomi", "redmi" -> NotificationBadgeHandler()
            "oppo", "oneplus", "realme" -> AndroidBadgeHandler()
            else -> null
        }
    }
}
