package app.account2

import account.api.LanguageChangeEvent
import account.facebook.LanguageDialog
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.account3.AccountConfig
import app.account3.LanguageConfig
import app.common.view.AppConfig
import app.common.view.AppInfo
import com.torbedor.app.net.api.IHttp
import com.torbedor.app.net.api.http
import com.torbedor.eva.web.api.IWebProvider
import com.torbedor.router.api.Router
import com.torbedor.valrovel.account.impl.fragment.MineFragment

/**
 * The "mine" side of the app behind SettingsFacade (route /main/mine/mine/): the app language
 * and its change events, the mine tab's fragment and first-visit flag, and the pages opened from
 * the mine grid (settings, terms, privacy, help, language dialog).
 */
object LanguageManager {
    private const val MINE_FRAGMENT_PATH = "/main/mine/fragment/"
    private const val DEFAULT_LANGUAGE = "EN-US"

    private val languageChangeEvent = MutableLiveData<LanguageChangeEvent>()

    fun getMineFragmentName(): String = MineFragment::class.java.name

    fun getMineFragmentType(): String = "mine"

    fun getMineFragment(): Fragment = Router.getInstance().getFragment(MINE_FRAGMENT_PATH) ?: MineFragment()

    fun hasChangedToMineTab(): Boolean = AccountConfig.hasChangedToMineTab

    fun onChangedToMineTab() {
        AccountConfig.hasChangedToMineTab = true
    }

    /**
     * The app language code (EN-US, KO, TH, ...), EN-US until one is stored.
     */
    fun getLanguage(): String = LanguageConfig.selectedLanguageCode ?: DEFAULT_LANGUAGE

    /**
     * Settles the app on this language: it is stored, and from now on the language no longer
     * follows the device's.
     */
    fun selectLanguage(language: String) {
        LanguageConfig.selectedLanguageCode = language
        AppConfig.isSelectedLanguage = true
    }

    fun onLanguageChangeEvent(): LiveData<LanguageChangeEvent> = languageChangeEvent

    /**
     * Stores the language and tells the observers of onLanguageChangeEvent when it differs from
     * the stored one, or always when the change comes from the language dialog.
     */
    fun updateLanguage(language: String, fromDialog: Boolean) {
        val changed = language != getLanguage()
        LanguageConfig.selectedLanguageCode = language
        if (changed || fromDialog) {
            val event = LanguageChangeEvent(language, fromDialog)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                languageChangeEvent.value = event
            } else {
                languageChangeEvent.postValue(event)
            }
        }
    }

    /**
     * Shows the language dialog over the activity; pageType and pageName say where it was opened
     * for its tracking. Nothing happens without an activity.
     */
    fun showChangeLanguageDialog(activity: FragmentActivity?, pageType: String?, pageName: String?) {
        activity ?: return
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        LanguageDialog().apply {
            arguments = Bundle().apply {
                putString("arg_page_type", pageType)
                putString("arg_page_name", pageName)
            }
        }.show(activity.supportFragmentManager, "LanguageDialog")
    }

    fun startTermsPage() {
        IWebProvider.insOrNull()?.startToH5(AppInfo.termsH5Url)
    }

    fun startPrivacyPage() {
        IWebProvider.insOrNull()?.startToH5(AppInfo.privacyH5Url)
    }

    fun startHelpPage() {
        IWebProvider.insOrNull()?.startToH5(http().getHostPath(IHttp.Host.H5) + "/h5/help")
    }

    fun startSettingPage(activity: FragmentActivity) {
        Router.getInstance().build("/main/account/page_settings").navigation(activity)
    }
}
