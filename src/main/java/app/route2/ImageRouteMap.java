/*
 * Registers the image loading providers: GlideImageFetcher under the fetcher path and
 * GlideImageRequest under the builder path. Each goes through addProvider with its class, then
 * through addPath with its class name.
 */
package app.route2;

import app.image4.GlideImageRequest;
import app.image4.GlideImageFetcher;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class ImageRouteMap implements RouteMapping{

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/image/fetcher", GlideImageFetcher.class);
        Router.getInstance().addPath("/main/image/fetcher", GlideImageFetcher.class.getName());

        Router.getInstance().addProvider("/main/image/builder", GlideImageRequest.class);
        Router.getInstance().addPath("/main/image/builder", GlideImageRequest.class.getName());
    }
}
