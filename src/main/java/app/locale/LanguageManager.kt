package app.locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Language Manager
 *
 * Manages device language detection and language-specific contexts.
 * Supports English (US), Korean, and Thai.
 */
object LanguageManager {
    // Callers also reach this object through LanguageManager.instance.
    val instance: LanguageManager
        get() = this

    /**
     * Stays null until setLanguageProvider is called, and until then getCurrentLanguageCode
     * returns "EN-US".
     */
    private var languageProvider: LanguageProvider? = null

    /**
     * Get device language code
     * @return Language code (EN-US, KO, TH, or OTHERS)
     */
    fun getDeviceLanguageCode(): String {
        // Reads the process default locale, which LanguageSwitcher.switchLanguage replaces, so the
        // result follows the last switch.
        val locale = Locale.getDefault()
        val language = locale.language

        return when (language.lowercase()) {
            "ko" -> "KO"
            "th" -> "TH"
            "en" -> "EN-US"
            else -> "OTHERS"  // Treat as OTHERS for other languages
        }
    }

    /**
     * Create Locale from language code
     * @param languageCode Language code (EN-US, KO, TH, OTHERS)
     * @return Corresponding Locale object
     */
    fun createLocale(languageCode: String): Locale {
        // Matching ignores case, so "ko" and "en-us" work; "OTHERS" and any unknown code both map
        // to English.
        return when (languageCode.uppercase()) {
            "KO" -> Locale("ko")
            "TH" -> Locale("th")
            "EN-US" -> Locale("en")
            // Treat "OTHERS" and unknown codes as English
            else -> Locale("en")
        }
    }

    /**
     * Create language-specific context wrapper
     * @param baseContext Original context
     * @param languageCode Language code
     * @return Context with language configuration
     */
    fun createConfigurationContextForLanguage(baseContext: Context, languageCode: String): Context {
        val locale = createLocale(languageCode)
        // Applies the locale to a copy, so the base context's configuration is left as it was.
        val configuration = Configuration(baseContext.resources.configuration)
        configuration.setLocale(locale)
        return baseContext.createConfigurationContext(configuration)
    }

    /**
     * Get current language code from the language provider
     * @return Current language code, EN-US if no provider is set
     */
    fun getCurrentLanguageCode(): String {
        // If not set, use EN-US as default
        return languageProvider?.getCurrentLanguageCode() ?: "EN-US"
    }

    /**
     * Create language-configured context wrapper using current language
     * @param baseContext Original context
     * @return Context with configured language
     */
    fun createConfigurationContext(baseContext: Context): Context {
        val currentLanguage = getCurrentLanguageCode()
        return createConfigurationContextForLanguage(baseContext, currentLanguage)
    }

    /**
     * Set the provider of the current language code
     * @param provider Language provider
     */
    fun setLanguageProvider(provider: LanguageProvider) {
        languageProvider = provider
    }
}
