/*
 * Registers the push module's three providers with the Router: the notification permission dialog
 * task, the push service and the badge provider. Each goes through addProvider with its class,
 * then through addPath with the class name.
 */
package app.route2;

import app.notifydialog.NotifyPermissionPrompter;
import app.notify.BadgeProvider;
import app.notify.PushService;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class PushRouteMap implements RouteMapping {

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/push/notification_permission_dialog_task", NotifyPermissionPrompter.class);
        Router.getInstance().addPath("/main/push/notification_permission_dialog_task", NotifyPermissionPrompter.class.getName());

        Router.getInstance().addProvider("/main/push/push_provider", PushService.class);
        Router.getInstance().addPath("/main/push/push_provider", PushService.class.getName());

        Router.getInstance().addProvider("/main/push/badge_provider", BadgeProvider.class);
        Router.getInstance().addPath("/main/push/badge_provider", BadgeProvider.class.getName());
    }
}
