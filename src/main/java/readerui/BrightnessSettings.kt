/*
 * Stores reader settings in PrefsHelper preference files. A brightness-follows-system flag and
 * per-book ad-unlock counts go in reader_ui_config. Per-book date strings go in a separate file
 * named key_book_unlock_chapter_time.
 */
package readerui

import app.device.DateUtils as DateUtil
import app.prefs.PrefsHelper

object BrightnessSettings : PrefsHelper() {
    private const val FILE_NAME = "reader_ui_config"

    /**
     * Keys are the prefix joined directly to bookId, for example bookId 42 reads
     * key_book_unlock_chapter_time42. An empty string is returned when nothing is stored.
     */
    fun getLatestUnlockChapterTime(bookId: String): String {
        val preferences = getPreferences(
            "key_book_unlock_chapter_time"
        )
        return preferences.getString(
            "key_book_unlock_chapter_time" + bookId,
            ""
        ).toString()
    }

    internal var brightNessWithSystem: Boolean
        get() = getPreferences(FILE_NAME)
            .getBoolean("brightNessWithSystem", true)
        set(brightNessWithSystem) {
            val editor = getEditor(FILE_NAME)
            editor.putBoolean("brightNessWithSystem", brightNessWithSystem)
            saveEditor(editor)
        }

    fun getUnlockAdCount(bookId: String): Int {
        // Returns 0 for a book that has no saved count. This reads the same reader_ui_config key
        // that saveUnlockAdCount writes.
        return getPreferences(FILE_NAME)
            .getInt("key_book_unlock_ad_count" + bookId, 0)
    }

    fun saveUnlockAdCountTime(bookId: String) {
        // Writes today's date, as formatted by DateUtil.getFormatToday, into the
        // key_book_unlock_chapter_time file rather than reader_ui_config.
        val editor =
            getEditor("key_book_unlock_chapter_time")
        editor.putString(
            "key_book_unlock_ad_count" + bookId,
            DateUtil.getFormatToday()
        )
        saveEditor(editor)
    }

    fun saveUnlockAdCount(bookId: String, adCount: Int) {
        val editor = getEditor(FILE_NAME)
        // This overwrites any earlier count for the book. The value is not added to the old one.
        editor.putInt("key_book_unlock_ad_count" + bookId, adCount)
        saveEditor(editor)
    }
}
