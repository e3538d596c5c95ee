package app.locale

/**
 * Language Provider Interface
 *
 * Used to provide current language preferences
 */
interface LanguageProvider {
    /**
     * Get current language code
     * @return Language code (e.g., "EN-US", "KO", "TH")
     */
    fun getCurrentLanguageCode(): String
}
