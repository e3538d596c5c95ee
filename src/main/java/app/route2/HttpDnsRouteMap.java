/*
 * Registers HttpDnsResolver as the provider for the HTTP DNS path, by class and then by class
 * name.
 */
package app.route2;

import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;
import dns.HttpDnsResolver;

public class HttpDnsRouteMap implements RouteMapping {
    @Override
    public void map() {
        Router.getInstance().addProvider("/main/http/dns",HttpDnsResolver.class);
        Router.getInstance().addPath("/main/http/dns",HttpDnsResolver.class.getName());
    }
}
