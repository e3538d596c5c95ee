/*
 * Router-provided interface for global settings: a toggle for requesting notification permission
 * and a deep-link book id.
 */
package bookstore

import com.torbedor.router.api.IProvider

interface GlobalSettingProvider : IProvider {
    fun allowRequestNotificationPermission(): Boolean

    fun setAllowRequestNotificationPermission(allow: Boolean)

    fun setDeepLinkOpenBookId(id: String)

    companion object {
        // Uses the same router lookup as BookStoreProvider, under its own path.
        fun insOrNull(): GlobalSettingProvider? =
            com.torbedor.router.api.insOrNull(GlobalSettingProvider::class, "/main/book_store/global_setting") as GlobalSettingProvider?
    }
}
