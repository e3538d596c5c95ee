/*
 * Registers the account module's screens and services with the Router singleton each time map()
 * runs. Each path is registered in two consecutive calls. The first passes the class object
 * through add for activities, addFragment for MineFragment, or addProvider for facades and
 * providers. The second passes the same path string with the class's fully qualified name through
 * addPath. The two calls for a path are independent, so editing the path in one and not the other
 * leaves the two registrations under different strings. The class has no fields; everything it
 * registers goes to the object returned by Router.getInstance().
 */
package app.route2;

import com.torbedor.valrovel.account.impl.activity.AccountLogoffActivity;
import com.torbedor.valrovel.account.impl.activity.AccountSettingsActivity;
import com.torbedor.valrovel.account.impl.activity.AutoUnlockChapterActivity;
import com.torbedor.valrovel.account.impl.activity.BindEmailStateActivity;
import com.torbedor.valrovel.account.impl.activity.BookViewedHistoryActivity;
import com.torbedor.valrovel.account.impl.activity.EmailActivity;
import com.torbedor.valrovel.account.impl.activity.LoginActivity;
import com.torbedor.valrovel.account.impl.activity.ProfileActivity;
import com.torbedor.valrovel.account.impl.activity.SettingsActivity;
import com.torbedor.valrovel.account.impl.activity.VerificationCodeActivity;
import com.torbedor.valrovel.account.impl.fragment.MineFragment;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;
import app.account2.AccountProviderDelegate;
import app.account2.FacebookLoginGuideProvider;
import app.account2.FacebookLoginGuideTaskProvider;
import app.account2.SettingsFacade;
import app.account2.UserStatusFacade;

/**
 * Implements RouteMapping, so map() is its whole contract; RouteRegistry.init creates a new
 * instance and calls map() on it.
 */
public class AccountRouteMap implements RouteMapping {

    @Override
    public void map() {
        // MineFragment is the only class in this map registered through addFragment. Its path ends
        // with a slash, and the addPath call below must repeat that slash to use the same string.
        Router.getInstance().addFragment("/main/mine/fragment/", MineFragment.class);
        Router.getInstance().addPath("/main/mine/fragment/", MineFragment.class.getName());

        Router.getInstance().add("/main/account/verification_code", VerificationCodeActivity.class);
        Router.getInstance().addPath("/main/account/verification_code", VerificationCodeActivity.class.getName());

        Router.getInstance().add("/main/account/page_book_viewed_history", BookViewedHistoryActivity.class);
        Router.getInstance().addPath("/main/account/page_book_viewed_history", BookViewedHistoryActivity.class.getName());

        Router.getInstance().add("/main/account/page_auto_unlock_chapter", AutoUnlockChapterActivity.class);
        Router.getInstance().addPath("/main/account/page_auto_unlock_chapter", AutoUnlockChapterActivity.class.getName());

        Router.getInstance().add("/main/account/email", EmailActivity.class);
        Router.getInstance().addPath("/main/account/email", EmailActivity.class.getName());


        Router.getInstance().add("/main/account/page_account_settings", AccountSettingsActivity.class);
        Router.getInstance().addPath("/main/account/page_account_settings", AccountSettingsActivity.class.getName());

        Router.getInstance().add("/main/account/page_profile", ProfileActivity.class);
        Router.getInstance().addPath("/main/account/page_profile", ProfileActivity.class.getName());

        Router.getInstance().add("/main/account/page_account_logoff", AccountLogoffActivity.class);
        Router.getInstance().addPath("/main/account/page_account_logoff", AccountLogoffActivity.class.getName());

        Router.getInstance().add("/main/account/page_login", LoginActivity.class);
        Router.getInstance().addPath("/main/account/page_login", LoginActivity.class.getName());
        // AboutActivity is written with its full package name because it is missing from the
        // imports, although the other activities from the same package are imported.
        Router.getInstance().add("/main/account/page_settings_about", com.torbedor.valrovel.account.impl.activity.AboutActivity.class);
        Router.getInstance().addPath("/main/account/page_settings_about", com.torbedor.valrovel.account.impl.activity.AboutActivity.class.getName());
        Router.getInstance().add("/main/account/bind_email_state", BindEmailStateActivity.class);
        Router.getInstance().addPath("/main/account/bind_email_state", BindEmailStateActivity.class.getName());
        Router.getInstance().add("/main/account/page_settings", SettingsActivity.class);
        Router.getInstance().addPath("/main/account/page_settings", SettingsActivity.class.getName());
        // The calls from here on use addProvider instead of add. This path uses the mine prefix,
        // while its neighbours use the account prefix.
        Router.getInstance().addProvider("/main/mine/mine/", SettingsFacade.class);
        Router.getInstance().addPath("/main/mine/mine/", SettingsFacade.class.getName());

        // This path differs from "/main/account/account/", which MiscRouteMap gives to
        // AccountProvider, only by the trailing "ac" segment. The two are distinct strings and
        // register different classes.
        Router.getInstance().addProvider("/main/account/account/ac", AccountProviderDelegate.class);
        Router.getInstance().addPath("/main/account/account/ac", AccountProviderDelegate.class.getName());

        // The two Facebook guide paths share a prefix. The one with the "_DIALOG_TASK" suffix maps
        // to the task provider, and the plain one maps to the guide provider.
        Router.getInstance().addProvider("/main/account/facebook_login_guide_DIALOG_TASK", FacebookLoginGuideTaskProvider.class);
        Router.getInstance().addPath("/main/account/facebook_login_guide_DIALOG_TASK", FacebookLoginGuideTaskProvider.class.getName());
        Router.getInstance().addProvider("/main/account/facebook_login_guide", FacebookLoginGuideProvider.class);
        Router.getInstance().addPath("/main/account/facebook_login_guide", FacebookLoginGuideProvider.class.getName());

        Router.getInstance().addProvider("/main/account/usr_status_path", UserStatusFacade.class);
        Router.getInstance().addPath("/main/account/usr_status_path", UserStatusFacade.class.getName());

    }
}
