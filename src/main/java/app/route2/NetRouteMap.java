/*
 * Registers the OkHttp builder and fetcher as providers under the net builder and net fetcher
 * paths, each by class and then by class name.
 */
package app.route2;

import app.intercept.OkHttpBuilder;
import app.intercept.OkHttpFetcher;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class NetRouteMap implements RouteMapping{

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/net/builder", OkHttpBuilder.class);
        Router.getInstance().addPath("/main/net/builder", OkHttpBuilder.class.getName());

        Router.getInstance().addProvider("/main/net/fetcher", OkHttpFetcher.class);
        Router.getInstance().addPath("/main/net/fetcher", OkHttpFetcher.class.getName());
    }
}
