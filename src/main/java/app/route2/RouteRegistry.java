/*
 * Fills the Router with the app's routes by running map() on a new instance of the route maps, one
 * after another.
 */
package app.route2;

public final class RouteRegistry {

    /**
     * Static, so callers need no instance. Each call builds new route map objects and keeps no
     * reference to them after their map() returns.
     */
    public static final void init() {
        new ImageRouteMap().map();
        new NetRouteMap().map();
        new BookStoreRouteMap().map();
        new BookShelfRouteMap().map();
        new ReaderProviderRouteMap().map();
        new ReaderRouteMap().map();
        new MainRouteMap().map();
        new MiscRouteMap().map();
        new AccountRouteMap().map();
        new FeeReaderRouteMap().map();
        new WalletRouteMap().map();
        new BillingRouteMap().map();
        new SearchRouteMap().map();
        new PushRouteMap().map();
        new PermissionRouteMap().map();
        new DialogManagerRouteMap().map();
        new SearchRouteMap().map();
        new DebugRouteMap().map();
        new HttpDnsRouteMap().map();
        new NormalSettingsRouteMap().map();
        new CustomTabRouteMap().map();
        new WelfareRouteMap().map();
    }
}
