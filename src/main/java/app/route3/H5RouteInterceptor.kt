/*
 * Sends every http or https route to the web provider as its full link, reporting it handled even
 * without a provider.
 */
package app.route3

import app.route.Route
import app.route.RouteHandler
import com.torbedor.eva.web.api.IWebProvider

/**
 *  @name H5RouteInterceptor
 *  @desc 跳转H5链接
 */
object H5RouteInterceptor : RouteHandler {

    override fun dispatch(route: Route): Boolean {
        IWebProvider.insOrNull()?.startToH5(route.link)
        return true
    }

    override fun isMatch(route: Route) = (route.scheme == "http" || route.scheme == "https")
}
