/*
 * Gives a constructible GlobalSettingProvider that forwards each of its three calls unchanged to
 * the NotificationSettings object, so every proxy shares the same state.
 */
package app.res

import bookstore.GlobalSettingProvider

class NotificationSettingsProxy() : GlobalSettingProvider {

    private val delegate = NotificationSettings

    override fun setAllowRequestNotificationPermission(allow: Boolean) {
        delegate.setAllowRequestNotificationPermission(allow)
    }

    override fun setDeepLinkOpenBookId(bookId: String) {
        delegate.setDeepLinkOpenBookId(bookId)
    }

    override fun allowRequestNotificationPermission(): Boolean {
        return delegate.allowRequestNotificationPermission()
    }
}
