/*
 * Resolves the active language code and keeps the account in step with it. An in-app choice comes
 * from the account; otherwise the device code is pushed to the account, with "EN-US" as the
 * fallback.
 */
package app.language

import account.api.MineProvider
import app.common.view.AppConfig
import app.locale.LanguageManager
import app.locale.LanguageProvider

class LanguageCodeResolver : LanguageProvider {

    override fun getCurrentLanguageCode(): String {
        val code = if (AppConfig.isSelectedLanguage) {
            MineProvider.insOrNull()
                ?.language ?: "EN-US"

        } else {
            val code = LanguageManager.getDeviceLanguageCode()
            // The "OTHERS" device code is replaced with "EN-US" both in the returned value and in
            // what gets stored on the account.
            if (code == "OTHERS") {
                MineProvider.insOrNull()?.updateLanguage("EN-US")
                return "EN-US"
            }
            MineProvider.insOrNull()?.updateLanguage(code)
            code

        }
        return code
    }
}
