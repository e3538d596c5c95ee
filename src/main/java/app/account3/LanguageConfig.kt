/*
 * Stores the chosen language code and its native display name in a separate
 * "change_language_config" preferences store, read directly and written through edit.
 */
package app.account3

import android.content.SharedPreferences
import app.prefs.PrefsHelper

object LanguageConfig : PrefsHelper() {
    private val prefs = getPreferences("change_language_config")

    private inline fun edit(block: (SharedPreferences.Editor) -> Unit) {
        getEditor("change_language_config").also(block).applyEdits()
    }


    /**
     * Falls back to "EN-US" when unset; storing null removes the key, so the default comes back.
     */
    var selectedLanguageCode: String?
        get() = prefs.getString("key_selected_language_code", "EN-US")
        set(value) = edit { it.putString("key_selected_language_code", value) }


    var selectedLanguageNativeName: String?
        get() = prefs.getString("key_selected_language_native_name", null)
        set(value) = edit { it.putString("key_selected_language_native_name", value) }
}
