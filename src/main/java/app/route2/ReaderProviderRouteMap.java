/*
 * Registers three reader providers: bookmarks, book items and fonts. Each is added by class, then
 * its path is paired with the class name.
 */
package app.route2;

import app.reader3.BookItemProvider;
import app.reader3.BookMarkRepository;
import app.reader3.FontProvider;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class ReaderProviderRouteMap implements RouteMapping {

    @Override
    public void map() {

        Router.getInstance().addProvider("/reader/BookMarkProviderImpl", BookMarkRepository.class);
        Router.getInstance().addPath("/reader/BookMarkProviderImpl", BookMarkRepository.class.getName());

        Router.getInstance().addProvider("/reader/BookItemProviderImpl", BookItemProvider.class);
        Router.getInstance().addPath("/reader/BookItemProviderImpl", BookItemProvider.class.getName());

        // The font provider uses the "/main/" prefix, while the two entries above use "/reader/".
        Router.getInstance().addProvider("/main/ITypeFaceManagerProviderImpl", FontProvider.class);
        Router.getInstance().addPath("/main/ITypeFaceManagerProviderImpl", FontProvider.class.getName());

    }
}
