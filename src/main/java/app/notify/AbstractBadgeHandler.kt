/*
 * Template for badge handlers: updateBadgeCount checks the count first and only then calls the
 * subclass's applyBadgeCount, so a concrete handler never receives a negative count.
 */
package app.notify

import android.content.ComponentName
import android.content.Context
import java.lang.reflect.InvocationTargetException

abstract class AbstractBadgeHandler : BadgeHandler {
    @Throws(IllegalAccessException::class, NoSuchFieldException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun updateBadgeCount(context: Context, componentName: ComponentName, count: Int) {
        // Negative counts are dropped without any call, while zero is passed on like any other
        // count.
        if (count < 0) {
            return
        }
        applyBadgeCount(context, componentName, count)
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class, NoSuchMethodException::class, InvocationTargetException::class)
    protected abstract fun applyBadgeCount(context: Context, componentName: ComponentName, count: Int)
}
