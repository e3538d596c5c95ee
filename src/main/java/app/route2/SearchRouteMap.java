/*
 * Registers SearchActivity under the search page path, by class through add and by class name
 * through addPath.
 */
package app.route2;

import com.torbedor.valrovel.search.impl.activity.SearchActivity;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class SearchRouteMap implements RouteMapping {

    @Override
    public void map() {
        Router.getInstance().add("/main/search/page_search", SearchActivity.class);
        Router.getInstance().addPath("/main/search/page_search", SearchActivity.class.getName());
    }
}
