/*
 * Registers the main module's bridges, dialog providers and main screen with the Router when map()
 * runs. Each path is registered by class, then by class name through addPath. Four of the provider
 * paths follow the "/main/main/" prefix and end with a slash.
 */
package app.route2;

import app.appstate.MainBridge;
import app.appstate.PrivacyBridge;
import app.appstate.ReviewDialogProvider;
import app.home.popup.HomePageDialogTask;
import com.torbedor.valrovel.main.impl.MainActivity;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class MainRouteMap implements RouteMapping {

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/main/main/", MainBridge.class);
        Router.getInstance().addPath("/main/main/main/", MainBridge.class.getName());

        Router.getInstance().addProvider("/main/main/review/", ReviewDialogProvider.class);
        Router.getInstance().addPath("/main/main/review/", ReviewDialogProvider.class.getName());

        Router.getInstance().addProvider("/main/main/dialog_task_homepage/", HomePageDialogTask.class);
        Router.getInstance().addPath("/main/main/dialog_task_homepage/", HomePageDialogTask.class.getName());

        Router.getInstance().addProvider("/main/main/privacy/", PrivacyBridge.class);
        Router.getInstance().addPath("/main/main/privacy/", PrivacyBridge.class.getName());

        // MainActivity is the only entry here registered through add rather than addProvider, and
        // its path uses the "page_main" segment with no trailing slash.
        Router.getInstance().add("/main/page_main/act", MainActivity.class);
        Router.getInstance().addPath("/main/page_main/act", MainActivity.class.getName());
    }
}
