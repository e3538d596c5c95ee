@file:JvmName("HostHelper")

package app.host

import appinfo.AppInfoSource
import com.torbedor.router.api.Router

/**
 * The host app's info, registered as "/main/host/host/". Throws NullPointerException when the
 * route yields nothing or a provider that is not an AppInfoSource.
 */
fun host(): AppInfoSource {
    return Router.getInstance().getProvider("/main/host/host/").let {
        (it as? AppInfoSource) ?: throw NullPointerException(
            "通过路由【/main/host/host/】获取host失败"
        )
    }
}
