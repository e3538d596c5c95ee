/*
 * Registers providers that serve the whole app with the Router: the PayPal metadata provider, app
 * info, the fragment factory, HTTP, logging, device info, web and account. Each goes through
 * addProvider with its class, then through addPath with the class name. The paths span several
 * prefixes ("/main/…" and "/base/…"), so any path changed here must match what callers look up.
 */
package app.route2;

import app.provider.AccountProvider;
import app.provider.AppInfoDelegate;
import app.provider.DeviceInfoProvider;
import app.provider.HttpProvider;
import app.provider.LogProvider;
import app.provider.PayPalMetaDataProvider;
import app.provider.PluginFragmentFactory;
import app.provider.WebProviderImpl;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class MiscRouteMap implements RouteMapping {

    @Override
    public void map() {

        // This path shares the androidx_custom_tab prefix with CustomTabRouteMap's provider but
        // has its own last segment, so the two registrations use distinct paths.
        Router.getInstance().addProvider("/main/androidx_custom_tab/magnesprovider", PayPalMetaDataProvider.class);
        Router.getInstance().addPath("/main/androidx_custom_tab/magnesprovider", PayPalMetaDataProvider.class.getName());

        Router.getInstance().addProvider("/main/host/host/", AppInfoDelegate.class);
        Router.getInstance().addPath("/main/host/host/", AppInfoDelegate.class.getName());

        // PluginFragmentFactory is registered under two paths, this one and the one below, so a
        // lookup by either path names the same class.
        Router.getInstance().addProvider("/base/fragment/factory", PluginFragmentFactory.class);
        Router.getInstance().addPath("/base/fragment/factory", PluginFragmentFactory.class.getName());
        // BaseStateFragment asks for the same factory under this path.
        Router.getInstance().addProvider("/main/factory/fragment", PluginFragmentFactory.class);
        Router.getInstance().addPath("/main/factory/fragment", PluginFragmentFactory.class.getName());

        Router.getInstance().addProvider("/main/net/http", HttpProvider.class);
        Router.getInstance().addPath("/main/net/http", HttpProvider.class.getName());

        Router.getInstance().addProvider("/main/log/log/", LogProvider.class);
        Router.getInstance().addPath("/main/log/log/", LogProvider.class.getName());

        Router.getInstance().addProvider("/main/device/device/", DeviceInfoProvider.class);
        Router.getInstance().addPath("/main/device/device/", DeviceInfoProvider.class.getName());

        Router.getInstance().addProvider("/main/web/provider/", WebProviderImpl.class);
        Router.getInstance().addPath("/main/web/provider/", WebProviderImpl.class.getName());

        // This path has no "ac" segment, which keeps it separate from the longer account path that
        // AccountRouteMap gives to AccountProviderDelegate.
        Router.getInstance().addProvider("/main/account/account/", AccountProvider.class);
        Router.getInstance().addPath("/main/account/account/", AccountProvider.class.getName());
    }
}
