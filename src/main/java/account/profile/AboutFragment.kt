/*
 * Shows an about screen with a title, a version line and debounced taps on the terms and privacy
 * rows. Those taps are forwarded to MineProvider, and the debug-settings row opens through
 * DebugSettingsProvider. When AppInfo.instance.publish() is true, the debug row is hidden and
 * given an empty handler; otherwise it is visible and opens the debug settings activity.
 */
package account.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import account.api.MineProvider
import app.binding.FragmentAboutBinding
import app.common.view.AppInfo
import app.common.view.withDebounceClick
import app.ui.widget.BaseBindingFragment
import debugsettings.DebugSettingsProvider
import res.StringRes2

class AboutFragment : BaseBindingFragment() {

    private lateinit var viewBinding: FragmentAboutBinding

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching it to the container, and its root is returned.
        // viewBinding is only assigned here, so nothing may read it before createContentView has
        // run.
        viewBinding = FragmentAboutBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = getString(StringRes2.mine_about)
        // The mine_version format string gets versionName as its first argument and versionCode as
        // its second, in that order.
        viewBinding.aboutVersion.text =
            String.format(getString(StringRes2.mine_version), AppInfo.instance.versionName, AppInfo.instance.versionCode)
        viewBinding.aboutTerms.withDebounceClick { openTermsPage(it) }
        viewBinding.aboutPrivacy.withDebounceClick { openPrivacyPage(it) }

        // 打开测试设置只在非线上环境启用
        if (AppInfo.instance.publish()) {
            viewBinding.debugSettings.visibility = View.GONE
            viewBinding.debugSettings.withDebounceClick { }
        } else {
            viewBinding.debugSettings.visibility = View.VISIBLE
            viewBinding.debugSettings.withDebounceClick { openDebugSettings(it) }
        }
    }

    private fun openTermsPage(view: View) {
        // insOrNull may give null, and then the tap silently does nothing; the same holds for the
        // privacy and debug handlers below.
        MineProvider.insOrNull()?.startTermsPage()
    }

    private fun openPrivacyPage(view: View) {
        MineProvider.insOrNull()?.startPrivacyPage()
    }

    private fun openDebugSettings(view: View) {
        DebugSettingsProvider.instOrNull()?.startDebugSettingActivity(view.context)
    }

    companion object {
        fun newInstance() = AboutFragment()
    }

}
