/*
 * Finds the router provider at /main/web/provider/ and returns it as IWebProvider; Java callers
 * reach it through WebProviders.
 */
@file:JvmName("WebProviders")

package app.author

import com.torbedor.eva.web.api.IWebProvider
import com.torbedor.router.api.Router
import java.util.Objects

/**
 * 通过路由获取 Web 服务，获取失败时抛出异常
 */
fun webProvider(): IWebProvider {
    val any = Router.getInstance().getProvider("/main/web/provider/")
    // A missing or wrong-typed provider becomes null here, so requireNonNull throws with the route
    // message.
    return Objects.requireNonNull<IWebProvider>(
            if (any is IWebProvider) any else null,
            "通过路由【/main/web/provider/】获取IWebProvider失败"
    )
}
