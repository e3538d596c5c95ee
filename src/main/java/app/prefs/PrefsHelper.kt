package app.prefs

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.device.AppContext

/**
 * Base of the app's preference stores: each subclass names its own SharedPreferences file and
 * reads and writes it through these helpers. init(app) must run before the first store is used;
 * until then the context set in AppContext is used.
 */
open class PrefsHelper {
    companion object {
        private var context: Context? = null

        @JvmStatic
        fun init(app: Application) {
            context = app
        }

        private fun requireContext(): Context =
            context ?: AppContext.getContext() ?: throw IllegalStateException("PrefsHelper.init has not run")

        @JvmStatic
        fun getPreferences(name: String): SharedPreferences =
            requireContext().getSharedPreferences(name, Context.MODE_PRIVATE)

        @JvmStatic
        fun getPrefs(name: String): SharedPreferences = getPreferences(name)

        @JvmStatic
        fun getSharedPreferences(name: String): SharedPreferences = getPreferences(name)

        @JvmStatic
        fun getSharedPrefs(name: String): SharedPreferences = getPreferences(name)

        @JvmStatic
        fun getEditor(name: String): SharedPreferences.Editor = getPreferences(name).edit()

        @JvmStatic
        fun editPreferences(name: String): SharedPreferences.Editor = getEditor(name)

        /**
         * Writes the editor's changes in the background (SharedPreferences.Editor.apply).
         */
        @JvmStatic
        fun saveEditor(editor: SharedPreferences.Editor) {
            editor.apply()
        }

        @JvmStatic
        fun save(editor: SharedPreferences.Editor) = saveEditor(editor)

        @JvmStatic
        fun applyEditor(editor: SharedPreferences.Editor) = saveEditor(editor)

        /**
         * Writes the editor's changes at once and tells whether they reached the disk.
         */
        @JvmStatic
        fun commit(editor: SharedPreferences.Editor): Boolean = editor.commit()

        @JvmName("saveChanges")
        fun SharedPreferences.Editor.save() = saveEditor(this)

        fun SharedPreferences.Editor.applyEdits() = saveEditor(this)
    }
}
