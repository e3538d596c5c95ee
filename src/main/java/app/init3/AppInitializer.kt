/*
 * Sets up the HTTP layer and app startup, each only if not yet initialized, then inserts the local
 * inner books, all from BaseInitializer's initInner hook.
 */
package app.init3

import android.app.Application
import app.startup2.AppStartup
import app.book3.InnerBookManager
import com.torbedor.valrovel.init.http.HttpInit
import startup.BaseInitializer

object AppInitializer : BaseInitializer() {
    override fun initInner(app: Application) {
        // 初始化网络
        val httpInit = HttpInit
        if (!httpInit.getInitialized()) {
            httpInit.init(app)
        }
        if (!AppStartup.getInitialized()) {
            AppStartup.init(app)
        }
        InnerBookManager.insertLocalInnerBook(app)
    }
}
