/*
 * Registers CustomTabProxy as a provider under the androidx custom tab path, then pairs the same
 * path with its class name through addPath.
 */
package app.route2;

import customtab.CustomTabProxy;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class CustomTabRouteMap implements RouteMapping {

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/androidx_custom_tab/provider", CustomTabProxy.class);
        Router.getInstance().addPath("/main/androidx_custom_tab/provider", CustomTabProxy.class.getName());
    }


}
