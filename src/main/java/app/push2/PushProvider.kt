/*
 * Declares push operations: reading and updating the token, setting up the notification channel
 * and permission, and decoding push content. Callers resolve it through the router by its fixed
 * path.
 */
package app.push2

import android.app.Activity
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

/**
 * 通过router做依赖反转
 */
interface PushProvider : IProvider {

    fun getPushToken(): String?

    fun updatePushToken(token: String)

    fun postPushTokenWhenUserChanged(token: String)

    fun createNotifyChannel(activity: Activity)

    fun requestNotificationPermission()

    /**
     * Both inputs and the decoded result are nullable.
     */
    fun decodePushContent(content: String?, templateId: String?): String?

    companion object Holder {
        // Returns the companion object itself, so callers can reach instOrNull through it.
        val holder get() = this
        fun instOrNull(): PushProvider? {
            return insOrNull(PushProvider::class, "/main/push/push_provider")
        }
    }
}
