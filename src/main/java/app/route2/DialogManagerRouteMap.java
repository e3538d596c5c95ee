package app.route2;

import app.dialog.queue.DialogManagerProvider;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class DialogManagerRouteMap implements RouteMapping{

    @Override
    public void map() {
        // A single provider entry. Keep the path and the addPath literal identical.
        Router.getInstance().addProvider("/main/dialog_manager/provider_dialog_manager", DialogManagerProvider.class);
        Router.getInstance().addPath("/main/dialog_manager/provider_dialog_manager", DialogManagerProvider.class.getName());
    }
}
