/*
 * Replaces the shared image config with a copy whose interceptor list holds only an
 * ApiInterceptor.
 */
package app.bootstrap

import android.app.Application
import imageconfig.AppConfigHolder
import startup.BaseInitializer

object AppInitializer : BaseInitializer() {
    override fun initInner(app: Application) {
        // Other config fields carry over; any earlier interceptors are replaced.
        AppConfigHolder.config = AppConfigHolder.config.copy(
            interceptors = arrayListOf(ApiInterceptor()),
        )
    }
}
