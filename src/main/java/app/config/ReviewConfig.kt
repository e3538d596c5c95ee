/*
 * Stores a yearly count, a flag and two timestamps in the "review_config" preferences. Reads use a
 * cached handle, and writes go through updateEditor.
 */
package app.config

import app.prefs.PrefsHelper
import android.content.SharedPreferences

object ReviewConfig : PrefsHelper() {

    private val prefs = getPreferences("review_config")

    private fun updateEditor(function: (editor: SharedPreferences.Editor) -> Unit) {
        getEditor("review_config").apply {
            function(this)
            applyEditor(this)
        }
    }

    /**
     * Unset values read as 0, false or 0L, so a fresh install starts with no count and no recorded
     * times.
     */
    var countYear
        get() = prefs.getInt("key_review_count_year", 0)
        set(value) = updateEditor {
            it.putInt("key_review_count_year", value)
        }
    /**
     * Unlike the other keys, this key is upper case. Existing values are found only under this
     * exact string.
     */
    var shortTime
        get() = prefs.getBoolean("KEY_REVIEW_SHORT_TIME", false)
        set(value) = updateEditor {
            it.putBoolean("KEY_REVIEW_SHORT_TIME", value)
        }
    var lastTime
        get() = prefs.getLong("key_review_last_time", 0L)
        set(value) = updateEditor {
            it.putLong("key_review_last_time", value)
        }
    var lastTimeYear
        get() = prefs.getLong("key_review_last_time_year", 0L)
        set(value) = updateEditor {
            it.putLong("key_review_last_time_year", value)
        }

}
