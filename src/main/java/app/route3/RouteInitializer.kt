/*
 * Registers the three route handlers with Navigator at startup, in the order H5, open book, then
 * activity.
 */
package app.route3

import android.app.Application
import navigation.Navigator
import startup.BaseInitializer

class RouteInitializer : BaseInitializer() {

    override fun initInner(app: Application) {
        Navigator.register(H5RouteInterceptor)
        Navigator.register(OpenBookRouteInterceptor)
        Navigator.register(ActivityRouteInterceptor)
    }
}
