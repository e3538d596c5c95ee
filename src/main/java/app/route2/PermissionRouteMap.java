/*
 * Registers NotificationStoragePermissions as the provider for the permission manager path. It is
 * added by class through addProvider and by class name through addPath.
 */
package app.route2;

import app.permission3.NotificationStoragePermissions;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class PermissionRouteMap implements RouteMapping{

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/permission/permission_manager", NotificationStoragePermissions.class);
        Router.getInstance().addPath("/main/permission/permission_manager", NotificationStoragePermissions.class.getName());
    }
}
