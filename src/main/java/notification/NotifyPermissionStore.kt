package notification

import android.content.SharedPreferences
import app.prefs.PrefsHelper

private const val FILE_NAME = "notify_permission_config"

/**
 * The push token last registered with the server, and the JSON record of when the custom
 * notification-permission dialog was shown. Both read "" when nothing is stored.
 */
object NotifyPermissionStore : PrefsHelper() {
    private const val KEY_PUSH_TOKEN = "KEY_PUSH_TOKEN"
    private const val KEY_NOTIFICATION_PERMISSION_RECORD = "KEY_NOTIFICATION_PERMISSION_RECORD"

    private fun editor(action: SharedPreferences.Editor.() -> Unit) {
        val editor = getEditor(FILE_NAME)
        editor.action()
        saveEditor(editor)
    }

    var pushToken: String
        get() = getPreferences(FILE_NAME).getString(KEY_PUSH_TOKEN, "").orEmpty()
        set(value) = editor { putString(KEY_PUSH_TOKEN, value) }

    var notificationPermissionRecord: String
        get() = getPreferences(FILE_NAME).getString(KEY_NOTIFICATION_PERMISSION_RECORD, "").orEmpty()
        set(value) = editor { putString(KEY_NOTIFICATION_PERMISSION_RECORD, value) }
}
