/*
 * At startup, registers DeepLinkHandler as the callback for AppsFlyer, Facebook and clipboard deep
 * links; AppsFlyer also gets the dev key and debug flag.
 */
package app.deeplink2

import android.app.Application
import app.common.view.AppInfo
import app.deeplink.AppsFlyerManager
import app.deeplink.ClipboardDeepLinkManager
import app.deeplink.FacebookDeepLinkManager
import startup.BaseInitializer

class DeepLinkInitializer : BaseInitializer() {
    override fun initInner(app: Application) {
        AppsFlyerManager.init(
            AppInfo.afDevKey, AppInfo.debug(), DeepLinkHandler
        )

        FacebookDeepLinkManager.init(DeepLinkHandler)
        ClipboardDeepLinkManager.init(DeepLinkHandler)
    }
}
