/*
 * Keeps launch bookkeeping and a few user flags in the "app_config" preferences, and keeps the
 * current cold-launch state in memory. init must run once per process before startType,
 * isFirstLaunch or curColdLaunchTime are read, because it is the only place that sets coldLaunch,
 * coldLaunchTime and firstLaunch. Every write goes through applyEdit. The three put-user setters
 * then call PutUserStyle.fastUpdatePutUsrStyle so that its LiveData follows the stored flags.
 */
package app.common.view

import android.content.SharedPreferences
import oaid.DateUtils
import app.prefs.PrefsHelper

object AppConfig : PrefsHelper() {
    // Callers also reach these members through AppConfig.instance.
    val instance: AppConfig
        get() = this

    private const val KEY_IS_PUT_USER = "key_is_put_user"
    private const val KEY_IS_SELECTED_LANGUAGE = "key_is_selected_language"
    private const val KEY_IS_FIRST_COLD_LAUNCH = "key_is_first_cold_launch" // 是否为首次冷启动 (程序初始化用

    private const val KEY_PUT_USER_IN_CN = "key_put_user_in_cn"

    private const val KEY_PUT_USER_SWITCH_SERVER = "key_put_user_switch_server"

    // 安裝時間
    private const val KEY_INSTALL_TIME = "key_install_time"

    // 當天第一次冷啟動時間
    private const val KEY_TODAY_FIRST_COLD_LAUNCH = "key_today_first_cold_launch"

    // 冷啟動時間
    private var coldLaunchTime: Long = 0

    // 是否是第一次launch
    private var firstLaunch = false
    // 冷启动
    private var coldLaunch = false

    /**
     * Reads use this instance, while writes in applyEdit fetch an editor for the same "app_config"
     * name.
     */
    private val prefs: SharedPreferences = PrefsHelper.getPrefs("app_config")

    // 取得 app_config 的 Editor，执行修改后保存
    private fun applyEdit(block: SharedPreferences.Editor.() -> Unit) {
        // Several puts in one block reach storage through a single applyEditor call.
        val editor = PrefsHelper.getEditor("app_config")
        editor.block()
        PrefsHelper.applyEditor(editor)
    }

    fun init(launchTime: Long) {
        coldLaunch = true
        coldLaunchTime = launchTime
        // A value of 0 means nothing is stored yet. If isSameDate returns false, for example when
        // the stored time is from yesterday and this launch is today, the stored time is replaced
        // with this launch.
        if (todayFirstColdLaunchTime == 0L ||
            !DateUtils.isSameDate(todayFirstColdLaunchTime, coldLaunchTime))
            todayFirstColdLaunchTime = coldLaunchTime
        // This has to be read before the applyEdit below writes KEY_IS_FIRST_COLD_LAUNCH; read
        // afterwards, it would always be false.
        firstLaunch = !prefs.contains(KEY_IS_FIRST_COLD_LAUNCH)
        applyEdit {
            putBoolean(KEY_IS_FIRST_COLD_LAUNCH, false)
            // The install time is written only on the first launch, so later calls to init never
            // overwrite it.
            if (firstLaunch)
                putLong(KEY_INSTALL_TIME, launchTime)
        }
    }

    // init() 之后第一次调用返回 "cold"，之后返回 "hot"
    val startType: String get() {
        // Reading this clears the flag: the first read after init gives "cold" and every later
        // read gives "hot", until init runs again.
        val type = if (coldLaunch) "cold" else "hot"
        coldLaunch = false
        return type
    }

    val curColdLaunchTime: Long get() {
        return coldLaunchTime
    }

    /**
     * Returns 0 until init has run on a launch where firstLaunch was true.
     */
    val firstLaunchTime: Long get() = PrefsHelper.getPrefs("app_config")
        .getLong(KEY_INSTALL_TIME, 0);

    var todayFirstColdLaunchTime: Long
        get() = prefs.getLong(KEY_TODAY_FIRST_COLD_LAUNCH, 0)
        set(value) = applyEdit {
            putLong(KEY_TODAY_FIRST_COLD_LAUNCH, value)
        }

    var isPutUsr: Boolean
        get() = prefs.getBoolean(KEY_IS_PUT_USER, false)
        set(value) {
            applyEdit {
                putBoolean(KEY_IS_PUT_USER, value)
            }
            // The value is stored first because fastUpdatePutUsrStyle recomputes the flag from
            // these same preferences.
            PutUserStyle.fastUpdatePutUsrStyle()
        }

    var isIpLimitUser: Boolean
        get() = prefs.getBoolean(KEY_PUT_USER_IN_CN, false)
        set(value) {
            applyEdit {
                putBoolean(KEY_PUT_USER_IN_CN, value)
            }
            PutUserStyle.fastUpdatePutUsrStyle()
        }

    var showPutUsrStyleSwitch: Boolean
        get() = prefs.getBoolean(KEY_PUT_USER_SWITCH_SERVER, true)
        set(value) {
            applyEdit {
                putBoolean(KEY_PUT_USER_SWITCH_SERVER, value)
            }
            PutUserStyle.fastUpdatePutUsrStyle()
        }
    /**
     * Stays false until init has run.
     */
    val isFirstLaunch
        get() = firstLaunch

    // 是否选择过语言
    var isSelectedLanguage: Boolean
        get() = prefs.getBoolean(KEY_IS_SELECTED_LANGUAGE, false)
        set(value) = applyEdit {
            putBoolean(KEY_IS_SELECTED_LANGUAGE, value)
        }
}
