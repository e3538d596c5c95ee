/*
 * Startup initializer that starts a coroutine on the IO dispatcher. The coroutine fetches the
 * default AppSettings instance and asks it for its open-setting info.
 */
package app.init4

import android.app.Application
import app.settings.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import startup.BaseInitializer

object OpenSettingsInit : BaseInitializer() {

    override fun initInner(app: Application) {
        CoroutineScope(Dispatchers.IO).launch {
            // When instOrNull gives null, nothing is requested. initInner returns without waiting
            // for this coroutine.
            val settings = AppSettings.DEFAULT.instOrNull()
            settings?.getOpenSettingInfo()
        }
    }
}
