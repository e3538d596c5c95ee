package app.locale

import android.app.Activity
import android.os.LocaleList
import java.util.Locale

/**
 * Language Switcher
 *
 * Handles the actual switching of application language at runtime
 */
object LanguageSwitcher {
    // Callers also reach this object through LanguageSwitcher.instance.
    val instance: LanguageSwitcher
        get() = this

    /**
     * Switch application language
     * @param activity Current activity
     * @param languageCode Target language code (EN-US, KO, TH, OTHERS)
     */
    fun switchLanguage(activity: Activity, languageCode: String) {
        val locale = LanguageManager.createLocale(languageCode)

        // Sets the process-wide defaults, so getDeviceLanguageCode reports the chosen language
        // from now on.
        Locale.setDefault(locale)
        LocaleList.setDefault(LocaleList(locale))

        val configuration = activity.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)

        activity.createConfigurationContext(configuration)

        // Recreating the activity makes its views load again with the new locale.
        activity.recreate()
    }
}
