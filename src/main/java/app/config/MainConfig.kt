/*
 * Exposes typed properties over the "main_config" preferences. Each getter reads a cached prefs
 * handle, and each setter writes through updateEditor. The two privacy flags also push the new
 * value into PrivacyDialogManager after saving, so its observers see the change. Both flags read
 * as true until set.
 */
package app.config

import android.content.SharedPreferences
import app.appstate.PrivacyDialogManager
import app.common.view.fastUpdateValue
import app.prefs.PrefsHelper

object MainConfig : PrefsHelper() {

    /**
     * Fetched once when the object initialises and then reused for every read.
     */
    private val prefs = getPreferences("main_config")

    /**
     * Runs function on a fresh editor and then commits it with applyEditor. Every setter in this
     * object goes through here.
     */
    private fun updateEditor(function: (editor: SharedPreferences.Editor) -> Unit) {
        getEditor("main_config").apply {
            function(this)
            applyEditor(this)
        }
    }

    /**
     * The string settings read as an empty string when unset, and homePageDialogShowTime reads as
     * 0.
     */
    var homePageDialogConfig
        get() = prefs.getString("key_home_dialog_config", "")
        set(value) = updateEditor {
            it.putString("key_home_dialog_config", value)
        }

    var homePageDialogShowTime
        get() = prefs.getLong("key_home_dialog_show_time", 0L)
        set(value) = updateEditor {
            it.putLong("key_home_dialog_show_time", value)
        }

    var splashConfig
        get() = prefs.getString("key_splash_config", "")
        set(value) = updateEditor {
            it.putString("key_splash_config", value)
        }

    var isNetworkAllowed: Boolean
        get() = prefs.getBoolean("key_network_allowed", true)
        set(value) {
            updateEditor {
                it.putBoolean("key_network_allowed", value)
            }
            PrivacyDialogManager.instance.isNetworkAllowed().fastUpdateValue(value)
        }

    var isPrivacyAgreed: Boolean
        get() = prefs.getBoolean("key_privacy_agreed", true)
        set(value) {
            updateEditor {
                it.putBoolean("key_privacy_agreed", value)
            }
            PrivacyDialogManager.instance.isPrivacyAgreed().fastUpdateValue(value)
        }

}
