/*
 * Stores debug options in the debug_settings_config preferences. Each property reads prefs
 * directly and writes through edit, with defaults of null, false and 0.
 */
package debug.settings

import android.content.SharedPreferences
import app.prefs.PrefsHelper

object DebugSettings : PrefsHelper() {
    private val prefs: SharedPreferences = getSharedPreferences("debug_settings_config")

    /**
     * Each setter opens its own editor and saves it, so one property write is committed by itself.
     */
    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        val editor = getEditor("debug_settings_config")
        editor.block()
        save(editor)
    }

    var customId: String?
        get() = prefs.getString("key_custom_id", null)
        set(value) {
            edit { putString("key_custom_id", value) }
        }

    var noLimitPutUser: Boolean
        get() = prefs.getBoolean("key_limit_put", false)
        set(value) {
            edit { putBoolean("key_limit_put", value) }
        }

    var dgValue: Int
        get() = prefs.getInt("key_dg_value", 0)
        set(value) {
            edit { putInt("key_dg_value", value) }
        }
}
