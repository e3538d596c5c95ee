/*
 * Registers the welfare feature with the Router: RewardActivity as a screen through add,
 * WelfareFragmentDelegate as a provider and WelfareFragment as a fragment. Each is followed by
 * addPath with the class name.
 */
package app.route2;

import app.welfare.WelfareFragmentDelegate;
import app.welfare2.WelfareFragment;
import com.torbedor.valrovel.welfare.impl.act.RewardActivity;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class WelfareRouteMap implements RouteMapping {

    @Override
    public void map() {
        Router.getInstance().add("/main/welfare/reward/activity/", RewardActivity.class);
        Router.getInstance().addPath("/main/welfare/reward/activity/", RewardActivity.class.getName());
        // The provider and the fragment come from different packages (app.welfare and
        // app.welfare2) and have sibling paths under "/main/welfare/".
        Router.getInstance().addProvider("/main/welfare/welfare/", WelfareFragmentDelegate.class);
        Router.getInstance().addPath("/main/welfare/welfare/", WelfareFragmentDelegate.class.getName());
        Router.getInstance().addFragment("/main/welfare/fragment/", WelfareFragment.class);
        Router.getInstance().addPath("/main/welfare/fragment/", WelfareFragment.class.getName());
    }
}
