/*
 * Router-backed service for updating an app badge count. Holder.instOrNull looks it up by its
 * route path and returns a nullable result.
 */
package app.push2

import android.content.ComponentName
import android.content.Context
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface BadgeProvider: IProvider {

    fun updateBadgeCount(context: Context, componentName: ComponentName, num: Int)

    companion object Holder {
        fun instOrNull(): BadgeProvider? {
            return insOrNull(BadgeProvider::class, "/main/push/badge_provider")
        }
    }
}
