/*
 * Registers DialogManagerProviderImpl as the provider behind the dialog manager path. It is
 * registered by class through addProvider and by class name through addPath.
 */
package app.route2;

import app.dialog.queue.DialogManagerProviderImpl;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class DialogManagerRouteMap implements RouteMapping{

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/dialog_manager/provider_dialog_manager", DialogManagerProviderImpl.class);
        Router.getInstance().addPath("/main/dialog_manager/provider_dialog_manager", DialogManagerProviderImpl.class.getName());
    }
}
