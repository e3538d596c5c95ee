/*
 * Keeps inner-book init flags, shelf flags and shelf banner state in the preferences named
 * key_inner_config. Every getter reads through one SharedPreferences handle from PrefsHelper.
 * Every setter goes through edit, which gets an editor from PrefsHelper, applies the change and
 * passes it to saveEditor.
 */
package velbedor

import android.content.SharedPreferences
import app.banner.BannerInfo
import app.prefs.PrefsHelper
import com.google.gson.reflect.TypeToken as TypeHolder
import com.google.gson.Gson

object VelbeDorPrefs : PrefsHelper() {
    val instance get() = this
    private val preferences: SharedPreferences = PrefsHelper.getPreferences("key_inner_config")

    /**
     * Applies every put or remove in action to one editor, so a single saveEditor call stores them
     * together.
     */
    private fun edit(action: SharedPreferences.Editor.() -> Unit) {
        val editor = PrefsHelper.getEditor("key_inner_config")
        editor.action()
        PrefsHelper.saveEditor(editor)
    }

    /**
     * The Ko, Th and general flags are stored under separate keys, and each reads false until it
     * is set.
     */
    internal var hasInitVelbeDorKo: Boolean
        get() = this.preferences.getBoolean("key_has_init_inner_books_ko", false)
        set(value) = this.edit { putBoolean("key_has_init_inner_books_ko", value) }

    internal var hasInitVelbeDorTh: Boolean
        get() = this.preferences.getBoolean("key_has_init_inner_books_th", false)
        set(value) = this.edit { putBoolean("key_has_init_inner_books_th", value) }

    internal var hasInitVelbeDor: Boolean
        get() = this.preferences.getBoolean("key_has_init_inner_books", false)
        set(value) = this.edit { putBoolean("key_has_init_inner_books", value) }

    /**
     * Removes all three banner keys in one edit, so shelfBannerTime then reads 0 and
     * shelfBannerGone reads false.
     */
    fun clearBanner() {
        edit {
            remove("key_shelf_banner")
            remove("key_shelf_banner_last_time")
            remove("key_shelf_banner_gone")
        }
    }

    /**
     * Defaults to true, so a read before any write reports the shelf as changed.
     */
    var hasChangedShelf: Boolean
        get() = this.preferences.getBoolean("key_has_changed_book_shelf", true)
        set(value) = this.edit { putBoolean("key_has_changed_book_shelf", value) }

    var haveAddBookShelfRecord: Boolean
        get() = this.preferences.getBoolean("key_add_book_shelf", false)
        set(value) = this.edit { putBoolean("key_add_book_shelf", value) }

    var shelfBanner: BannerInfo?
        get() {
            val type = object : TypeHolder<BannerInfo?>() {}.type
            val shelfJson = preferences.getString("key_shelf_banner", "") ?: ""
            return Gson().fromJson(shelfJson, type)
        }
        set(value) = edit {
            // Gson turns a null value into the text "null", which the getter parses back to null.
            putString("key_shelf_banner", Gson().toJson(value))
        }

    /**
     * The type allows null, but the getter never returns it: a missing key and a null write both
     * read back as 0L.
     */
    var shelfBannerTime: Long?
        get() = preferences.getLong("key_shelf_banner_last_time", 0L)
        set(value) = edit {
            putLong("key_shelf_banner_last_time", value ?: 0L)
        }


    var shelfBannerGone: Boolean
        get() = this.preferences.getBoolean("key_shelf_banner_gone", false)
        set(value) = this.edit { putBoolean("key_shelf_banner_gone", value) }
}
