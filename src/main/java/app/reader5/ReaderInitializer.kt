/*
 * Startup step for the reader. It sets download parallelism, passes app info and the HTTP host
 * path to the reader environment, and initializes HTTP if that has not been done yet. On the first
 * run, guarded by a stored flag, it writes the default reading settings. It also watches the
 * network-allowed flag from PrivacyService; the first true value starts a DRM time sync that sets
 * the native core's clock from server time, or from the device clock on error.
 */
package app.reader5

import android.app.Application
import androidx.lifecycle.Observer
import app.book.ReaderService
import app.book2.ReaderConfigAccess
import app.common.view.AppInfo
import app.main.services.PrivacyService
import app.reader.config.ConfigManager
import app.reader.display.ReadConfigFacade
import com.torbedor.app.net.api.http
import com.torbedor.component.reader.drm.DRMHelperPlugin
import com.torbedor.eva.readUI.theme.ReadTheme
import com.torbedor.iReader.JNI.core
import com.torbedor.valrovel.init.http.HttpInit
import download.bridge.DownloadFacade
import reader.settings.FontFamilies
import reader.settings.FontSizeSettings
import reader.settings.LineSpacingSettings
import reader.settings.SectionSpacingSettings
import reader.settings.TurnEffectSettings
import startup.BaseInitializer
import app.environment.AppEnvironment

/**
 * Reader initializer.
 */
object ReaderInitializer : BaseInitializer(), Observer<Boolean> {

    override fun initInner(app: Application) {
        //download
        DownloadFacade.setPackDownParallelNum(2)

        //http
        AppEnvironment.getInstance().initReader(
            AppInfo.logDebug,
            app,
            AppInfo.folderName,
            AppInfo.netAppPlatformId,
            http().getHostPath()
        )

        HttpInit.let {
            if (!it.initialized) {
                it.init(app);
            }
        }

        // observeForever has no lifecycle, so only onChanged removes this observer. LiveData
        // delivers an already-set value at once, so the sync can start during this call. Without a
        // PrivacyService instance, no sync ever starts.
        PrivacyService.holder.insOrNull()?.isNetworkAllowed()?.observeForever(this)

        val accessor = ReaderConfigAccess
        val inited = accessor.getBoolean("ReaderSettingInit", false)
        // The flag is written only after all defaults are applied, so later starts never overwrite
        // settings the user has changed.
        if (!inited) {
            ReadConfigFacade.apply {
                setFontSizeTo(FontSizeSettings.fontSizeCore[FontSizeSettings.DEF_LEVEL]);
                setLineSpaceTo(LineSpacingSettings.lineSpaceCore[1]);
                setSectSpaceTo(SectionSpacingSettings.sectSpaceCore[1]);

                setTurnBookEffect(TurnEffectSettings.DEF_MODE);
                setFontFamilyTo(FontFamilies.DEF_FONT_FAMILY.fontFamily, 1);
                setNightTheme(ReadTheme.DEF_THEME_NIGHT.theme);
                setDayTheme(ReadTheme.DEF_THEME_DAY.theme);
                setDefaultTheme(ReadTheme.DEF_THEME.theme);
                enableNightTheme(ReadTheme.DEF_THEME.theme.isNightMode);

                enableShowBottomInfoBar(false);

                ConfigManager.getInstance().getReadConfig().changeBrightnessTo(1.0f);
            }

            accessor.setBoolean("ReaderSettingInit", true)
        }

        ReaderService.holder.insOrNull()?.initReadAd()
    }

    override fun onChanged(t: Boolean) {
        if (true == t) {
            // Removing the observer on the first true value makes the time sync run once per
            // registration; false values are ignored.
            PrivacyService.holder.insOrNull()?.isNetworkAllowed()?.removeObserver(this)

            //调用时间校对
            val drm = DRMHelperPlugin()
            drm.setDRMTimeStampListener(TimeStampListener())
            drm.getTimeStamp()
        }
    }

    class TimeStampListener : drm.DrmTimeStampListener {
        override fun onComplete(timeStamp: String) {
            core.setMemTime(timeStamp)
            DRMHelperPlugin.setServerTime(core.getTimeStamp())
        }

        override fun onError(msg: String?) {
            // Falls back to the device clock, converted from milliseconds to seconds.
            core.setPhoneCurtTime(System.currentTimeMillis() / 1000)
        }

    }
}
