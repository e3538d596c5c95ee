/*
 * Keeps three book-store settings in one named SharedPreferences file through PrefsHelper. Each
 * property reads through a handle fetched once when the object starts. Each property write opens a
 * fresh editor and commits it at once.
 */
package bookstore2

import android.content.SharedPreferences
import app.prefs.PrefsHelper

/**
 * @ClassName BookStoreConfig
 */
object BookStoreConfig : PrefsHelper() {

    private const val file = "book_store_config"

    // Callers also reach these members through BookStoreConfig.instance.
    val instance: BookStoreConfig
        get() = this
    /**
     * Created at object initialisation and reused by every getter.
     */
    private val prefs = getPrefs(file)

    /**
     * Gets a new editor for the same file, applies the caller's puts, then commits, so each setter
     * is one commit.
     */
    private fun updateEditor(action: SharedPreferences.Editor.() -> Unit) {
        val editor = getEditor(file)
        editor.action()
        commit(editor)
    }

    /**
     * Returns an empty string until a value has been stored.
     */
    var localOpenBookIdByDeepLink: String
        get() = prefs.getString(KEY_LOCAL_OPEN_BOOK_ID_BY_DEEPLINK, "").toString()
        set(value) {
            updateEditor { putString(KEY_LOCAL_OPEN_BOOK_ID_BY_DEEPLINK, value) }
        }

    var recommendBookVersion: String
        get() = prefs.getString(KEY_RECOMMEND_BOOK_VERSION, "").toString()
        set(value) {
            updateEditor { putString(KEY_RECOMMEND_BOOK_VERSION, value) }
        }

    /**
     * Defaults to true when the key has never been written.
     */
    var allowRequestNotificationPermission: Boolean
        get() = prefs.getBoolean(KEY_ALLOW_REQUEST_NOTIFICATION_PERMISSION, true)
        set(value) {
            updateEditor { putBoolean(KEY_ALLOW_REQUEST_NOTIFICATION_PERMISSION, value) }
        }

    private const val KEY_ALLOW_REQUEST_NOTIFICATION_PERMISSION =
        "key_allow_request_notification_permission"

    private const val KEY_LOCAL_OPEN_BOOK_ID_BY_DEEPLINK = "key_deeplink_open_bookid"

    private const val KEY_RECOMMEND_BOOK_VERSION = "key_recommend_book_version"
}
