/*
 * Keeps device-level values in the "device_config" preferences. Each value is generated once and
 * then persisted, so later reads return the same string, even after a restart.
 */
package app.config

import app.device.RandomStrings
import app.prefs.PrefsHelper

object DeviceConfig : PrefsHelper() {

    fun getOrNull(key: String): String? {
        return getPreferences("device_config").getString(key, null)
    }

    /**
     * A null from block is saved as an empty string, which is non-null. So block never runs again
     * for that key.
     */
    fun getOrSave(key: String, block: () -> String?): String {
        return getOrNull(key) ?: (block() ?: "").also {
            save(key, it)
        }
    }

    fun save(key: String, value: String) {
        getEditor("device_config").apply {
            putString(key, value)
            applyEditor(this)
        }
    }

    /**
     * The current time in milliseconds followed by RandomStrings.getRandomByLength(6). Lazy keeps
     * it fixed for the process, and getOrSave keeps it across restarts.
     */
    val p1 by lazy {
        getOrSave("p1") {
            System.currentTimeMillis().toString() + RandomStrings.getRandomByLength(6)
        }
    }

}
