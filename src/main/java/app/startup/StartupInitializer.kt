/*
 * Hands the Application to MaxAdManager and then to AdLauncher, in that order, as its startup
 * initialization step.
 */
package app.startup

import android.app.Application
import ads.MaxAdManager
import startup.BaseInitializer
import unnamed.AdLauncher

object StartupInitializer : BaseInitializer() {
    override fun initInner(app: Application) {
        MaxAdManager.init(app)
        AdLauncher.init(app)
    }

}
