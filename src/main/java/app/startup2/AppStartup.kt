/*
 * Startup step that initialises PrefsHelper with the Application, then passes
 * EvaApplication.createTime to AppConfig.init.
 */
package app.startup2

import android.app.Application
import app.common.view.AppConfig
import app.prefs.PrefsHelper
import com.torbedor.valrovel.EvaApplication
import startup.BaseInitializer

/**
 * 项目初始化
 */
object AppStartup : BaseInitializer() {

    override fun initInner(app: Application) {
        PrefsHelper.init(app)
        AppConfig.init(EvaApplication.createTime)
    }
}
