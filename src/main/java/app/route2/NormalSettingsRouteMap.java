/*
 * Registers OpenSettingProxy as the provider for the normal settings path, by class and then by
 * class name.
 */
package app.route2;

import app.opensetting.OpenSettingProxy;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class NormalSettingsRouteMap implements RouteMapping {
    @Override
    public void map() {
        Router.getInstance().addProvider("/main/normal/settings",OpenSettingProxy.class);
        Router.getInstance().addPath("/main/normal/settings",OpenSettingProxy.class.getName());
    }
}
