/*
 * Keeps reader settings in the "reader_engine_config" preferences store and exposes typed get and
 * set calls by key as one shared object. Reads go through a single SharedPreferences handle taken
 * when the object starts, while each setter opens its own editor through withEditor, so every set
 * call writes one key on its own.
 */
package app.book2

import android.content.SharedPreferences
import app.prefs.PrefsHelper

/**
 * 阅读器设置保存 (PrefsHelper单例)
 */
object ReaderConfig : PrefsHelper() {

    private val prefs: SharedPreferences = getPreferences("reader_engine_config")

    /**
     * Runs the given puts on a fresh editor, then hands that editor to saveEditor; if the block
     * throws, the save step is skipped.
     */
    private fun withEditor(block: SharedPreferences.Editor.() -> Unit) {
        val editor = editPreferences("reader_engine_config")
        block.invoke(editor)
        saveEditor(editor)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    fun getString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun setBoolean(key: String, value: Boolean) = withEditor { putBoolean(key, value) }

    fun setFloat(key: String, value: Float) = withEditor { putFloat(key, value) }

    fun setInt(key: String, value: Int) = withEditor { putInt(key, value) }

    fun setLong(key: String, value: Long) = withEditor { putLong(key, value) }

    fun setString(key: String, value: String) = withEditor { putString(key, value) }
}
