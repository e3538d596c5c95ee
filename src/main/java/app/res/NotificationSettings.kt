/*
 * Keeps notification-permission and deep-link settings on the shared BookStoreConfig instance, as
 * a single object implementing GlobalSettingProvider.
 */
package app.res

import bookstore.GlobalSettingProvider
import app.book.ReaderService
import bookstore2.BookStoreConfig

object NotificationSettings : GlobalSettingProvider {

    override fun setAllowRequestNotificationPermission(allow: Boolean) {
        BookStoreConfig.instance.allowRequestNotificationPermission = allow
    }

    override fun setDeepLinkOpenBookId(bookId: String) {
        BookStoreConfig.instance.localOpenBookIdByDeepLink = bookId

        // The book id is always kept in config, and is also passed to ReaderService only when an
        // instance already exists.
        val readerService = ReaderService.holder.insOrNull()
        if (readerService != null) {
            readerService.saveDeeplinkBookId(bookId)
        }
    }

    override fun allowRequestNotificationPermission(): Boolean {
        return BookStoreConfig.instance.allowRequestNotificationPermission
    }
}
