/*
 * Registers the bookshelf module with the Router: BookShelfProxy as a provider and ShelfFragment
 * as a fragment, each under its own slash-terminated path. Each is followed by an addPath call
 * that pairs the same path with the class name.
 */
package app.route2;

import app.bookshelf2.BookShelfProxy;
import com.torbedor.valrovel.book.shelf.impl.fragment.ShelfFragment;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class BookShelfRouteMap implements RouteMapping {

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/book_shelf/provider/", BookShelfProxy.class);
        Router.getInstance().addPath("/main/book_shelf/provider/", BookShelfProxy.class.getName());
        Router.getInstance().addFragment("/main/book_shelf/fragment/", ShelfFragment.class);
        Router.getInstance().addPath("/main/book_shelf/fragment/", ShelfFragment.class.getName());
    }
}
