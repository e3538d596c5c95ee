/*
 * Registers DebugSettingsImpl as the provider for the debug settings path, then records the same
 * path with the class name through addPath.
 */
package app.route2;

import debug.settings.DebugSettingsImpl;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class DebugRouteMap implements RouteMapping{
    @Override
    public void map() {
        Router.getInstance().addProvider("/main/debug/settings", DebugSettingsImpl.class);
        Router.getInstance().addPath("/main/debug/settings", DebugSettingsImpl.class.getName());
    }
}
