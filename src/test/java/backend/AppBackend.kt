package backend

import android.app.Application
import app.common.view.AppInfo
import app.device.AppContext
import app.intercept.NetConfig
import app.provider.HttpProvider
import app.route2.NetRouteMap
import com.torbedor.router.api.Router
import com.torbedor.valrovel.EvaAppInfoProvider
import java.net.URL
import org.json.JSONObject

/** Starts the backend replacement on loopback and points the app's server setting at it. */
fun startForApp(): BackendServer = BackendServer.start(0).also {
    System.setProperty(EvaAppInfoProvider.SERVER_PROPERTY, it.baseUrl())
    // Android's runtime sets the agent the request layer sends; the JVM doesn't.
    System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
}

/** Joins the app's request layer as its start does: context, net routes, app-info provider, the HTTP provider. */
fun joinRequestLayer(app: Application) {
    AppContext.init(app)
    NetRouteMap().map()
    AppInfo.provider = EvaAppInfoProvider(app)
    Router.getInstance().addProvider("/main/net/http", HttpProvider::class.java)
}

/** Registers a new visitor with the backend replacement and joins the request layer as that user, as the app's start does. */
fun joinAsVisitor(server: BackendServer, app: Application) {
    joinRequestLayer(app)
    val visitor = JSONObject(URL(server.baseUrl() + "/user/open/get_visitor").readText())
        .getJSONObject("body").getString("user_name")
    NetConfig.init(NetConfig().apply { onAppendP { params, _ -> params["usr"] = visitor } })
}
