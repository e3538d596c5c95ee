package app.notify

import android.content.ComponentName
import android.content.Context
import java.lang.reflect.InvocationTargetException

/**
 * Updates the badge count shown on the launcher icon.
 */
interface BadgeHandler {
    /**
     * Implementations may throw reflection exceptions, so callers must be ready to catch them.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun updateBadgeCount(context: Context, componentName: ComponentName, count: Int)
}
