/*
 * Registers the book store's providers, fragments and activities with the Router when map() runs.
 * The registration call depends on the kind of class: addProvider for the two facades, addFragment
 * for the fragments and add for the activities. Each is followed by addPath with the same path and
 * the class's fully qualified name. All but one path use the "/main/book_store/" prefix.
 */
package app.route2;

import app.res.BookStoreFacade;
import app.res.NotificationSettingsProxy;
import com.torbedor.valrovel.book.store.impl.fragment.author.BookAuthorActivity;
import com.torbedor.valrovel.book.store.impl.fragment.category.nav.BookCategoryNavActivity;
import com.torbedor.valrovel.book.store.impl.fragment.channel.nav.BookChannelNavFragment;
import com.torbedor.valrovel.book.store.impl.fragment.rank.category.nav.BookRankCategoryNavActivity;
import com.torbedor.valrovel.book.store.impl.fragment.rank.category.nav.BookRankCategoryNavFragment;
import com.torbedor.valrovel.book.store.impl.fragment.tag.BookSectionActivity;
import com.torbedor.valrovel.book.store.impl.fragment.tag.BookTagActivity;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class BookStoreRouteMap implements RouteMapping {

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/book_store/provider_book_store", BookStoreFacade.class);
        Router.getInstance().addPath("/main/book_store/provider_book_store", BookStoreFacade.class.getName());

        Router.getInstance().addProvider("/main/book_store/global_setting", NotificationSettingsProxy.class);
        Router.getInstance().addPath("/main/book_store/global_setting", NotificationSettingsProxy.class.getName());

        // The rank category navigation appears twice below: as an activity under the path with the
        // "_act" suffix and as a fragment under the path without it.
        Router.getInstance().addFragment("/main/book_store/channel_nav", BookChannelNavFragment.class);
        Router.getInstance().addPath("/main/book_store/channel_nav", BookChannelNavFragment.class.getName());

        Router.getInstance().add("/main/book_store/rank_category_nav_act", BookRankCategoryNavActivity.class);
        Router.getInstance().addPath("/main/book_store/rank_category_nav_act", BookRankCategoryNavActivity.class.getName());

        Router.getInstance().addFragment("/main/book_store/rank_category_nav", BookRankCategoryNavFragment.class);
        Router.getInstance().addPath("/main/book_store/rank_category_nav", BookRankCategoryNavFragment.class.getName());

        Router.getInstance().add("/main/book_store/category_list", BookCategoryNavActivity.class);
        Router.getInstance().addPath("/main/book_store/category_list", BookCategoryNavActivity.class.getName());

        // This route sits under the "/main/reader/" prefix even though it is registered here and
        // its class comes from the store package, so look it up by that path.
        Router.getInstance().add("/main/reader/book_author", BookAuthorActivity.class);
        Router.getInstance().addPath("/main/reader/book_author", BookAuthorActivity.class.getName());

        // The section and tag activities both come from the tag package but are registered under
        // separate paths.
        Router.getInstance().add("/main/book_store/book_section", BookSectionActivity.class);
        Router.getInstance().addPath("/main/book_store/book_section", BookSectionActivity.class.getName());
        Router.getInstance().add("/main/book_store/book_tag", BookTagActivity.class);
        Router.getInstance().addPath("/main/book_store/book_tag", BookTagActivity.class.getName());
    }
}
