/*
 * Implements the MineProvider interface by forwarding every call, unchanged, to the
 * LanguageManager singleton. This covers the Mine tab fragment and its tab-change state, language
 * selection and its LiveData change events, and starting the terms, help, privacy and setting
 * pages. The facade keeps no state of its own, so all results come from the manager.
 */
package app.account2

import account.api.LanguageChangeEvent
import account.api.MineProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

class SettingsFacade : MineProvider {

    /**
     * Bound to the singleton object itself, so every SettingsFacade instance reads and changes the
     * same underlying state.
     */
    private val settingsManager: LanguageManager = LanguageManager

    override fun getMineFragmentName(): String {
        return settingsManager.getMineFragmentName()
    }

    override fun getMineFragmentType(): String {
        return settingsManager.getMineFragmentType()
    }

    override fun getMineFragment(): Fragment {
        return settingsManager.getMineFragment()
    }

    override fun hasChangedToMineTab(): Boolean {
        return settingsManager.hasChangedToMineTab()
    }

    override fun onChangedToMineTab() {
        settingsManager.onChangedToMineTab()
    }

    override fun selectLanguage(language: String) {
        settingsManager.selectLanguage(language)
    }

    override fun onLanguageChangeEvent(): LiveData<LanguageChangeEvent> {
        return settingsManager.onLanguageChangeEvent()
    }

    /**
     * A getter rather than a stored value, so each read asks the manager again instead of keeping
     * a copy.
     */
    override val language: String
        get() = settingsManager.getLanguage()

    /**
     * All three arguments may be null and are passed through as they are, so any null handling
     * happens in the manager.
     */
    override fun showChangeLanguageDialog(
        activity: FragmentActivity?,
        title: String?,
        content: String?
    ) {
        settingsManager.showChangeLanguageDialog(activity, title, content)
    }

    override fun startTermsPage() {
        settingsManager.startTermsPage()
    }

    override fun startHelpPage() {
        settingsManager.startHelpPage()
    }

    override fun startPrivacyPage() {
        settingsManager.startPrivacyPage()
    }

    override fun startSettingPage(activity: FragmentActivity) {
        settingsManager.startSettingPage(activity)
    }

    override fun updateLanguage(language: String, autoRestart: Boolean) {
        settingsManager.updateLanguage(language, autoRestart)
    }

}
