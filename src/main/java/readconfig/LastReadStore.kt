/*
 * Persists four reading-related strings in the read_common_config preferences file through
 * PrefsHelper. Each is exposed as a property whose getter returns an empty string when nothing is
 * stored, and whose setter writes one key and passes the editor to saveEditor.
 */
package readconfig

import android.content.SharedPreferences
import app.prefs.PrefsHelper

private const val FILE_NAME = "read_common_config"

object LastReadStore : PrefsHelper() {
    private const val KEY_SHORT_BOOK_LIST_PAGE_NUM = "KEY_SHORT_BOOK_LIST_PAGE_NUM"

    // 开始阅读的时间
    private const val KEY_SHORT_BOOK_OPEN_TIME = "KEY_SHORT_BOOK_OPEN_TIME"

    // 余额相关
    private const val KEY_BALANCE_DETAINMENT_DIALOG_DATA_JSON = "KEY_BALANCE_DETAINMENT_DIALOG_DATA_JSON"

    private const val KEY_CONTINUE_READ_DATA_JSON = "KEY_CONTINUE_READ_DATA_JSON"

    /**
     * Read once when the object is first used and reused by every getter. Writes go through
     * separate editors from getEditor.
     */
    private val prefs = getPreferences(FILE_NAME)

    // 获取编辑器，执行修改后保存
    private fun editor(action: SharedPreferences.Editor.() -> Unit) {
        // The changes made in action are applied to this editor and then handed to saveEditor in
        // one step.
        val editor = getEditor(FILE_NAME)
        editor.action()
        saveEditor(editor)
    }

    /**
     * Stored under KEY_SHORT_BOOK_LIST_PAGE_NUM. Renaming that key would make values that are
     * already saved unreadable.
     */
    var lastBookId: String
        get() = prefs.getString(KEY_SHORT_BOOK_LIST_PAGE_NUM, "").orEmpty()
        set(value) = editor { putString(KEY_SHORT_BOOK_LIST_PAGE_NUM, value) }
    var braneToOpenTime: String
        get() = prefs.getString(KEY_SHORT_BOOK_OPEN_TIME, "").orEmpty()
        set(value) = editor { putString(KEY_SHORT_BOOK_OPEN_TIME, value) }

    var balanceDetainmentDialogDataJson: String
        get() = prefs.getString(KEY_BALANCE_DETAINMENT_DIALOG_DATA_JSON, "").orEmpty()
        set(value) = editor { putString(KEY_BALANCE_DETAINMENT_DIALOG_DATA_JSON, value) }

    var continueReadJson: String
        get() = prefs.getString(KEY_CONTINUE_READ_DATA_JSON, "").orEmpty()
        set(value) = editor { putString(KEY_CONTINUE_READ_DATA_JSON, value) }
}
