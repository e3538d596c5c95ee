/*
 * Persists remotely supplied settings in the "open_config" SharedPreferences file through
 * PrefsHelper. Each property reads its key with a default and writes through edit. The ad unit id
 * setters write only when the value differs from the current one, and the two reward setters also
 * call MaxAdManager.reCreateAd. The amount and login description properties store a JSON map from
 * language code to text. Their getters return only the entry for the account's language, falling
 * back to "EN-US" and then to an empty string.
 */
package app.storage

import ads.AdIds
import ads.MaxAdManager
import account.api.MineProvider
import android.content.SharedPreferences
import android.util.Log
import app.prefs.PrefsHelper
import com.google.gson.Gson

object OpenStorage : PrefsHelper() {
    val instance get() = this
    private const val TAG = "OpenStorage"
    private const val O_C = "open_config"
    private val prefs = getPrefs(O_C)
    private const val KEY_REWARD_ID = "key_reward_id"
    private const val KEY_PRICE_LINE_SWITCH = "key_price_line_switch"
    private const val KEY_TIME_OUT = "key_time_out"
    private const val KEY_AMOUNT = "key_login_fb_amount"
    private const val KEY_LOGIN_FB_DESC = "key_login_fb_desc"
    private const val KEY_LOGIN_FB_DESC_SHORT = "key_login_fb_desc_short"
    private const val KEY_HOME_TAB_JSON = "key_home_tab_json"
    private const val KEY_LANGUAGE_JSON = "key_language_json"
    private const val KEY_FORCE_REGISTER = "key_local_fix_account_register_switch"
    private const val KEY_FIX_LOCAL_BOOK = "key_local_fix_download_book_switch"
    private const val KEY_REWARD_CHAPTER_ID = "key_reward_chapter_id"
    private const val KEY_AD_BANNER_ID = "key_ad_banner_id"
    private const val KEY_AD_NATIVE_ID = "key_ad_native_id"
    private val gson = Gson()


    /**
     * Every persisted setter in this object goes through here, so each write uses PrefsHelper's
     * editor and save path for the same file that prefs reads.
     */
    private fun edit(action: SharedPreferences.Editor.() -> Unit) {
        val editor = getEditor(O_C)
        action(editor)
        saveEditor(editor)
    }

    /**
     * Held only in memory, not stored in prefs, so it starts empty again in each new process.
     */
    var shortChannelKey: String = ""


    var rewardId: String?
        get() = prefs.getString(KEY_REWARD_ID, AdIds.REWARD_UNIT_ID)
        set(value) {
            // The comparison reads through the getter, so it compares against the default id when
            // nothing is stored yet. Null is accepted here, and SharedPreferences treats putString
            // with null as removing the key, so the getter then returns the default again.
            if (value != rewardId) {
                Log.d(TAG, "id: 刷新id $value")
                edit { putString(KEY_REWARD_ID, value) }
                MaxAdManager.reCreateAd()
            }
        }

    var forceRegisterAccountIgnoreLocalAccountSwitch: Boolean
        get() = prefs.getBoolean(KEY_FORCE_REGISTER, false)
        set(value) = edit { putBoolean(KEY_FORCE_REGISTER, value) }

    var fixDownloadChapterAndResource: Boolean
        get() = prefs.getBoolean(KEY_FIX_LOCAL_BOOK, false)
        set(value) = edit { putBoolean(KEY_FIX_LOCAL_BOOK, value) }

    var priceLineSwitch: String?
        get() = prefs.getString(KEY_PRICE_LINE_SWITCH, "1")
        set(value) = edit { putString(KEY_PRICE_LINE_SWITCH, value) }

    var rewardChapterId: String?
        get() = prefs.getString(KEY_REWARD_CHAPTER_ID, AdIds.REWARD_UNIT_CHAPTER_ID)
        set(value) {
            // Unlike rewardId, a null value is ignored, so this setter can never clear the stored
            // id.
            if (value != rewardChapterId && value != null) {
                Log.d(TAG, "id: 刷新id $value")
                edit { putString(KEY_REWARD_CHAPTER_ID, value) }
                MaxAdManager.reCreateAd()
            }
        }

    var timeout: Int
        get() = prefs.getInt(KEY_TIME_OUT, 6)
        set(value) = edit { putInt(KEY_TIME_OUT, value) }

    /**
     * Reads and writes differ in shape. The setter stores the raw JSON map, while the getter
     * returns one resolved string, so a read never returns what was written.
     */
    var amount: String?
        get() = localizedValue(prefs.getString(KEY_AMOUNT, ""), currentLanguage())
        set(value) {
            edit { putString(KEY_AMOUNT, value) }
        }

    var fbContent: String?
        get() = localizedValue(prefs.getString(KEY_LOGIN_FB_DESC, ""), currentLanguage())
        set(value) = edit { putString(KEY_LOGIN_FB_DESC, value) }

    var fbShortContent: String?
        get() = localizedValue(prefs.getString(KEY_LOGIN_FB_DESC_SHORT, ""), currentLanguage())
        set(value) = edit { putString(KEY_LOGIN_FB_DESC_SHORT, value) }

    var homeTabJson: String?
        get() = prefs.getString(KEY_HOME_TAB_JSON, "")
        set(value) = edit { putString(KEY_HOME_TAB_JSON, value) }

    var languageJson: String?
        get() = prefs.getString(KEY_LANGUAGE_JSON, "")
        set(value) = edit { putString(KEY_LANGUAGE_JSON, value) }


    var bannerId: String?
        get() = prefs.getString(KEY_AD_BANNER_ID, AdIds.REWARD_UNIT_BANNER_ID)
        set(value) {
            // This uses the same change and non-null guard as rewardChapterId, but it stores the
            // id without recreating ads.
            if (value != bannerId && value != null) {
                edit { putString(KEY_AD_BANNER_ID, value) }
            }
        }

    var nativeId: String?
        get() = prefs.getString(KEY_AD_NATIVE_ID, AdIds.REWARD_UNIT_NATiVE_ID)
        set(value) {
            if (value != nativeId && value != null) {
                edit { putString(KEY_AD_NATIVE_ID, value) }
            }
        }

    /**
     * 获取当前的语言代码，缺省为 EN-US
     */
    private fun currentLanguage(): String =
        MineProvider.insOrNull()?.language ?: "EN-US"
    /**
     * For example, {"EN-US":"Hi","ES":"Hola"} gives "Hola" for "ES" and "Hi" for "FR". A null or
     * empty input returns "" before any parsing.
     */
    private fun localizedValue(jsonString: String?, language: String): String {
        if (jsonString.isNullOrEmpty()) {
            return ""
        }
        return try {
            // 使用 MapTypeToken 解析 JSON 字符串到 Map
            val type = MapTypeToken().type
            // A failure here, including a malformed JSON string, falls into the catch, so callers
            // only ever receive a string.
            val map: Map<String, String> = gson.fromJson(jsonString, type)

            // 核心逻辑：优先找当前语言，找不到就找 EN-US，再找不到返回空
            map[language] ?: map["EN-US"] ?: ""

        } catch (e: Exception) {
            // 如果解析失败 (格式不对)，记录错误并返回空字符串，防止程序崩溃
            Log.e(TAG, "Failed to parse JSON for language $language", e)
            ""
        }
    }
}
